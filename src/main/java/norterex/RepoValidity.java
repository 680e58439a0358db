/*
 * Fixed set of five repository validity values, compared by identity since the constructor is
 * private; toString gives the label, for example valid.
 */
package norterex;

public final class RepoValidity {
    public static final RepoValidity VALID = new RepoValidity("valid");
    public static final RepoValidity BARE = new RepoValidity("bare");
    public static final RepoValidity PRESENT_BUT_DEFECT = new RepoValidity("present but defect");
    public static final RepoValidity MISSING = new RepoValidity("missing");
    public static final RepoValidity FOREIGN = new RepoValidity("foreign");
    private final String label;

    private RepoValidity(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
