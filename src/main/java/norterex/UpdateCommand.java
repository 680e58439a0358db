/*
 * Per-file command that updates the working copy to one chosen commit. The commit label is copied
 * out of the RevisionSelection at construction. runOne then picks a mode: CLEAN when requested,
 * CHECK when the commit's branch differs from the working copy's branch, and
 * MERGE_WITH_LOCAL_CHANGES otherwise. It calls update with the commit as a text source and the
 * target from the options.
 */
package norterex;

public final class UpdateCommand extends PerFileCommand {
	
    private final Label2 commitId;
    private final boolean clean;

    public UpdateCommand(RepositoryPath repository, RevisionSelection selection, boolean clean) {
        super(repository);

        // The repository is checked only after super has already received it.
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (selection == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.commitId = selection.getCommitId();
        this.clean = clean;
    }

    @Override
    protected void runOne(FileSource file, RepoContext context, CommandOptions options,
            CommitSelectionListener listener, ProgressReporter progress, CancelCheck cancel) throws BaseAppException {

        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (progress == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (cancel == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }

        LOG.debug("Update " + file + " (commitId=" + commitId + ";clean=" + clean + ")");

        TextSourceAdapter source = new TextSourceAdapter(commitId);
        // The branch lookup runs on every update, including clean ones whose mode ignores its
        // result.
        boolean isAtCommit = isAlreadyAtCommit(commitId, context);
        UpdateMode mode;
        
        // The clean flag wins over the branch test. For example, clean=true on another branch
        // still yields CLEAN, and clean=false on the same branch yields MERGE_WITH_LOCAL_CHANGES.
        if (clean) {
            mode = UpdateMode.CLEAN;
        } else if (isAtCommit) {
            mode = UpdateMode.CHECK;
        } else {
            mode = UpdateMode.MERGE_WITH_LOCAL_CHANGES;
        }

        context.createCommands().update(mode, source, options.getTarget(), progress, cancel);
    }

    // True when the commit lies on a branch other than the working copy's branch.
    private static boolean isAlreadyAtCommit(Label2 commitId, RepoContext context) {
        if (commitId == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        MercurialRepo repo = context.getRepo();
        // Resolves the label to a local revision, reads that changeset's branch, and compares it
        // with the repository's branch using ObjectUtils.equal.
        return !ObjectUtils.equal(repo.getBranch(),repo.getChangesetInfo(repo.toLocalRevision(commitId)).getBranch());
    }
}
