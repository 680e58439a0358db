/*
 * Fixed set of four auto-expansion modes that TreeUpdater consults to decide which newly filled
 * nodes a synchronization expands. The private constructor limits instances to these constants, so
 * the modes can be compared by identity, and toString gives the label.
 */
package norterex;

public final class ExpandPolicy {

    public static final ExpandPolicy NEVER;
    public static final ExpandPolicy FIRST_LEVEL;
    public static final ExpandPolicy SINGLE;
    public static final ExpandPolicy SECOND_LEVEL;

    static {
        NEVER = new ExpandPolicy("never");
        FIRST_LEVEL = new ExpandPolicy("1st level");
        SINGLE = new ExpandPolicy("single");
        SECOND_LEVEL = new ExpandPolicy("2nd level");
    }

    private final String label;

    private ExpandPolicy(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
