/*
 * Aborts the repository's rebase through RebaseCommand, logs the repository, sends output to the
 * environment's output and always returns false from the hook.
 */
package norterex;

public final class RebaseAbortTask extends RebaseTask {

	public RebaseAbortTask(RepositoryPath repository, RebaseCallback finishCallback) {
		super(repository, finishCallback);
	}
	
	@Override
	protected boolean abortRebase(
			FileSource repository2,
			RebaseCallback finishCallback,
			RepoConnection connection,
			CommandEnvironment pool) {
		logger.info("Rebase abort " + repository2);
		new RebaseCommand(connection).abortOperation(pool.getOutput());

		return false;
	}
}
