/*
 * Reverse-merges one commit. It builds a merge message from the commit's own message plus a note
 * naming the commit, writes that message to the repository, reverts the commit against the given
 * parent and then notifies the selection listener. It always returns null, so no follow-up
 * consumer runs.
 */
package norterex;

public final class ReverseMergeTask extends RepositoryTask {

	private final Label2 commit;
	/**
	 * May be null, unlike the commit, and is passed to revert unchanged.
	 */
	private final Integer parentIndex;

	public ReverseMergeTask(
			RepositoryPath repository, Label2 commit, Integer parentIndex) {
		super(repository);
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (commit == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.commit = commit;
		this.parentIndex = parentIndex;
	}

	@Override
	protected ShellConsumer runOne(
			FileSource repository2, RepoConnection connection, OperationOptions pool,
			CommitSelectionListener selectionListener,
			ProgressReporter progressListener, CancelCheck cancelCheck)
			throws BaseAppException {
		if (repository2 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (connection == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (pool == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (selectionListener == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (progressListener == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (cancelCheck == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		LOG.info("Reverse-merging " + repository2 + " (commitId=" + commit
				+ ")");
		// Commit details are read through the same connection that the revert later uses.
		CommitInfo2 commitInfo = connection.getRepository().getCommitInfo(commit);
		StringBuilder commitText = new StringBuilder();
		// The message ends with its line break, which the note follows on the same line.
		commitText.append(commitInfo.getMessage().stripTrailing());
		// For example, "Fix typo\n" becomes "Fix typo (reverse-merged from commit X)\n", where X
		// is the commit's text.
		commitText.append(" (");
		commitText.append("reverse-merged from commit");
		commitText.append(" ");
		commitText.append(commit.getText());
		commitText.append(")\n");
		connection.getRepository().writeMergeMsg(
				commitText.toString());
		connection.getReverter().revert(commit, parentIndex, pool.getContext());
		selectionListener.onCommitSelected(
				repository2, Phase.DEFAULT, false);
		return null;
	}
}
