package norterex;

/**
 * Built only through fromRevision; the constructor rejects null, so getCommitId always returns a
 * value.
 */
public final class RevisionSelection {
	private final CommitId commitId;

    public static RevisionSelection fromRevision(NamedItem2 item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new RevisionSelection(item.getCommitId());
    }

    private RevisionSelection(CommitId commitId) {
        if (commitId == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.commitId = commitId;
    }

    public CommitId getCommitId() {
        CommitId $commitId = commitId;
        if ($commitId == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return $commitId;
    }
}
