package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The modes git reset moves the current branch with; ResetMode holds those of the submodule reset.
 */
public final class BranchResetMode extends NamedValue {
    public static final BranchResetMode MIXED = new BranchResetMode("mixed");
    public static final BranchResetMode SOFT = new BranchResetMode("soft");
    public static final BranchResetMode HARD = new BranchResetMode("hard");
    public static final BranchResetMode MERGE = new BranchResetMode("merge");
    @NotNull private final String name;

    /**
     * The constructor is private, so these four modes are the only instances. The same name goes
     * to super and to getName.
     */
    private BranchResetMode(String name) {
        super(name);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
