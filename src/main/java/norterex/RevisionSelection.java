/*
 * Holder for the label of one chosen revision, created only through fromRevision from a named
 * item. The constructor rejects a null label, so the check in getCommitId guards a rule the
 * constructor already enforces.
 */
package norterex;

public final class RevisionSelection {
	private final Label2 commitId;

    public static RevisionSelection fromRevision(NamedItem2 item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new RevisionSelection(item.getLabel());
    }

    private RevisionSelection(Label2 commitId) {
        if (commitId == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.commitId = commitId;
    }

    public Label2 getCommitId() {
        Label2 $commitId = commitId;
        if ($commitId == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return $commitId;
    }
}
