/*
 * Computes a FileChanges result for the source commit against the current head commit on a
 * repository connection, and hands it back through the first slot of a caller-owned array, because
 * execute itself returns null. With cherryPick set, the builder diffs the single source commit;
 * otherwise it uses diffWithParent on the source. A DcommitException is logged and reported and
 * leaves the slot untouched, and the connection is closed on every path.
 */
package norterex;

final class CherryPickOrMergeTask extends Logs {

	final RepositoryFilter repository;
	final RepositoryPath repoRef;
	final boolean cherryPick;
	/**
	 * Length-one output array whose slot 0 is written at most once per run; it keeps whatever the
	 * caller put there when the diff fails.
	 */
	final FileChanges[] resultHolder;
	final Label2 sourceId;

	CherryPickOrMergeTask(
			ShellSource shellSource, RepositoryFilter repository,
			RepositoryPath repoRef, boolean cherryPick,
			FileChanges[] resultHolder, Label2 sourceId) {
		super(shellSource);
		this.repository = repository;
		this.repoRef = repoRef;
		this.cherryPick = cherryPick;
		this.resultHolder = resultHolder;
		this.sourceId = sourceId;
	}

	@Override
	protected ShellConsumer execute(
			ProgressReporter progressListener, CancelCheck cancelCheck,
			ProgressMonitor progressMonitor) {
		if (progressListener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (cancelCheck == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (progressMonitor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// The connection is opened before the try, so the finally block always has a connection to
		// close.
		RepoConnection connection = repository.open(repoRef);
		try {
			FileWatcher2 repository2 =
				connection.getFileWatcher();
			Label2 head =
				(Label2) Assertions.notNull(connection.getRepository().getHeadCommit());
			
			SvnDiffBuilder diffBuilder =
				new SvnDiffBuilder(repository2, RevisionRef.of(CommitIds.toObjectId(head)));
			if (cherryPick) {
				resultHolder[0] =
					diffBuilder.diffCommit(RevisionRef.of(CommitIds.toObjectId(sourceId)));
			} else {
				resultHolder[0] =
					diffBuilder.diffWithParent(RevisionRef.of(CommitIds.toObjectId(sourceId)));
			}
		} catch (DcommitException e) {
			LOG.error(e.getMessage(), e);
			ErrorReporter.showError(new BaseAppException(e), true, progressMonitor);
		} finally {
			connection.close();
		}
		return null;
	}
}
