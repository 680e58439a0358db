package norterex;

/**
 * Skips the commit the rebase in progress stopped on; abortRebase returns whether
 * the rebase is still going on.
 */
public final class RebaseSkipTask extends RebaseTask {

	public RebaseSkipTask(RepositoryPath repository, RebaseCallback finishCallback) {
		super(repository, finishCallback);
	}

	@Override
	protected boolean abortRebase(
			FileSource repository2,
			RebaseCallback finishCallback,
			RepoConnection connection,
			CommandEnvironment pool) throws BaseAppException {
		logger.info("Rebase skip " + repository2);
		new RebaseCommand(connection).fetchChanges(pool.getOutput());

		return connection.getRepository().isRebasing();
	}
}
