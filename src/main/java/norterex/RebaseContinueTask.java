package norterex;

/**
 * Continues the rebase in progress once its conflicts are resolved; abortRebase returns whether
 * the rebase is still going on.
 */
public final class RebaseContinueTask extends RebaseTask {

	public RebaseContinueTask(RepositoryPath repository, RebaseCallback finishCallback) {
		super(repository, finishCallback);
	}

	@Override
	protected boolean abortRebase(
			FileSource repository2,
			RebaseCallback finishCallback,
			RepoConnection connection,
			CommandEnvironment pool) throws BaseAppException {
		logger.info("Rebase continue " + repository2);
		new RebaseCommand(connection).pullChanges(pool.getOutput());

		return connection.getRepository().isRebasing();
	}
}
