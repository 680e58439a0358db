/*
 * Fixed set of four repository states; the private constructor means instances compare by
 * identity.
 */
package norterex;

public final class RepoState {
    public static final RepoState NORMAL = new RepoState("Normal");
    public static final RepoState MERGING = new RepoState("Merging");
    public static final RepoState ACTIVE = new RepoState("Active");
    public static final RepoState MISSING = new RepoState("Missing");
    private final String label;


    private RepoState(String label) {
        this.label = label;
    }
}
