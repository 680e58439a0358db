package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One step of a rebase (such as abort) on one repository. The step runs on an open connection
 * with the caller's command environment and tells whether the rebase goes on.
 */
public abstract class RebaseTask {
	protected static final Logger3 logger = LoggerFactory.getLogger("norterex.git.operation.rebase");

	@NotNull
	private final RepositoryPath repository;
	private final RebaseCallback finishCallback;

	protected RebaseTask(@NotNull RepositoryPath repository, RebaseCallback finishCallback) {
		this.repository = repository;
		this.finishCallback = finishCallback;
	}

	protected abstract boolean abortRebase(
			FileSource repository,
			RebaseCallback finishCallback,
			RepoConnection connection,
			CommandEnvironment pool) throws BaseAppException;
}
