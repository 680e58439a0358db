package norterex;

/**
 * A constant known by its name, the word the git command line uses for it.
 */
public abstract class NamedValue {
    private final String name;

    protected NamedValue(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
