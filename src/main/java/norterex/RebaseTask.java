package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One step of a rebase (such as abort) on one repository, queued like the other repository tasks.
 * The step runs on an open connection with the caller's command environment; afterwards the whole
 * repository is refreshed, which also shows whether the rebase goes on.
 */
public abstract class RebaseTask extends RepositoryTask {
	protected static final Logger3 logger = LoggerFactory.getLogger("norterex.git.operation.rebase");

	private final RebaseCallback finishCallback;

	protected RebaseTask(@NotNull RepositoryPath repository, RebaseCallback finishCallback) {
		super(repository);
		this.finishCallback = finishCallback;
	}

	@Override
	protected final ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
			@NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
			@NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
		abortRebase(source, finishCallback, connection, options::getContext);
		listener.onCommitSelected(source, Phase.FULL, false);
		return null;
	}

	protected abstract boolean abortRebase(
			FileSource repository,
			RebaseCallback finishCallback,
			RepoConnection connection,
			CommandEnvironment pool) throws BaseAppException;
}
