package norterex;

import org.jetbrains.annotations.NotNull;

public final class ResetMode extends NamedValue {
    public static final ResetMode MIXED = new ResetMode("mixed");
    public static final ResetMode SOFT = new ResetMode("soft");
    public static final ResetMode HARD = new ResetMode("hard");
    public static final ResetMode MERGE = new ResetMode("merge");
    @NotNull private final String name;

    /**
     * The constructor is private, so these four modes are the only instances. The same name goes
     * to super and to getName.
     */
    private ResetMode(String name) {
        super(name);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
