/*
 * Funnels many kinds of repository work onto one background job queue, and wraps most of them so
 * that a refresh follows. The LoadAction, Logs and RepositoryCommand overloads go straight to the
 * queue. The other overloads wrap their argument in a QueuedCommand request and pass it to
 * refresh, which submits a RefreshingOperation holding this action, the shell source, the label
 * and the request. Subclasses supply the target a command runs on through currentTarget, and the
 * object that refreshes the touched paths through createOperation. RefreshingOperation calls both
 * when it executes, not at submit time.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRefreshAction implements RefreshHost {
	protected AbstractRefreshAction(@NotNull BackgroundJobQueue jobQueue, @NotNull ShellSource shellSource, @NotNull OutputToolBar commandOutput) {
		if (jobQueue == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (shellSource == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (commandOutput == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		// session stays package-visible because RefreshingOperation reads it through its owner to
		// start the job's task.
		this.session = commandOutput;
		this.repository = jobQueue;
		this.pathProvider = shellSource;
	}

	public final void enqueue(@NotNull LoadAction action) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.repository.execute(action);
	}

	public final void submit(@NotNull Logs operation) {
		if (operation == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.repository.submit(operation);
	}

	public final void enqueue(@NotNull RepositoryCommand request) {
		if (request == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// No refresh follows on this path, and the current target is read now, when the command is
		// queued, not when it runs.
		this.repository.submit(new CommandRequestTask(request, this.currentTarget(), this.pathProvider));
	}

	/**
	 * The Git task runs on currentTarget as a repository access; its repository is refreshed
	 * afterwards.
	 */
	public final void submit(@NotNull RepositoryTask task, @NotNull JobLabel label) {
		refresh(new RepositoryTaskRequest(task), label);
	}

	public final void submit(@NotNull FileCollectionTask task, @NotNull JobLabel label) {
		refresh(new FileCollectionTaskRequest(task), label);
	}

	public final void add(@NotNull VisitorBase visitor, @NotNull JobLabel label) {
		refresh(new VisitorTaskRequest(visitor), label);
	}

	public final void enqueue(@NotNull QueuedCommand command, @NotNull ProgressFactory progress) {
		// The label is the progress factory's toString, so that text names the job.
		refresh(new ProgressParsingCommand(command, progress), new JobLabel(progress.toString()));
	}

	public final void submit(@NotNull CommandOperations command) {
		// The default label is the command's simple class name; for example, a class named
		// FetchCommand gives the label FetchCommand.
		submit(command, new JobLabel(command.getClass().getSimpleName()));
	}

	/**
	 * The command runs on currentTarget as a repository context factory; its roots are refreshed
	 * afterwards.
	 */
	public final void submit(@NotNull CommandOperations command, @NotNull JobLabel label) {
		refresh(new CommandOperationsRequest(command), label);
	}

	/**
	 * Not final, so a subclass may override it; every labelled overload above funnels through
	 * here, so an override changes all of them.
	 */
	public void refresh(@NotNull QueuedCommand itemSource, @NotNull JobLabel callback) {
		if (itemSource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (callback == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.repository.submit(new RefreshingOperation(this, this.pathProvider, callback, itemSource));
	}

	/**
	 * Called by RefreshingOperation before the command runs, with the command's declared paths;
	 * the returned object's refresh then receives the paths the command reported.
	 */
	protected abstract RefreshOperation2 createOperation(@Nullable Set paths);

	/**
	 * Read by RefreshingOperation when a refreshing job executes, and by
	 * enqueue(RepositoryCommand) when that request is queued.
	 */
	protected abstract Object currentTarget();

	final OutputToolBar session;

	private final ShellSource pathProvider;

	private final BackgroundJobQueue repository;

	/**
	 * Runs the command with a log that hands each line the progress recognizes to the job's
	 * progress; all other lines reach the job's log.
	 */
	private static final class ProgressParsingCommand implements QueuedCommand {
		private final QueuedCommand command;
		private final ProgressFactory progressFactory;

		ProgressParsingCommand(@NotNull QueuedCommand command, @NotNull ProgressFactory progressFactory) {
			this.command = command;
			this.progressFactory = progressFactory;
		}

		/**
		 * Delegates, so the refresh covers the same declared paths as the wrapped command.
		 */
		@NotNull
		public Set getPaths() {
			return command.getPaths();
		}

		public ShellConsumer run(Object target, @NotNull final ProgressCallback callback, @NotNull CommitSelectionListener listener,
				@NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
			// A fresh parser for each run, bound to this run's progress reporter.
			final ProgressLineParser parser = progressFactory.createParser(progress);
			final CommandLog log = new ForwardingCommandLog(callback.commandLog()) {
				@Override
				public void info(@NotNull String message) {
					// A line the parser takes as progress is dropped here, so it never reaches the
					// job's log.
					if (!parser.parseProgress(message)) {
						super.info(message);
					}
				}

				@Override
				public void error(@NotNull String message) {
					if (!parser.parseProgress(message)) {
						super.error(message);
					}
				}
			};
			// Only the log is swapped; progress and message calls pass through to the job's own
			// callback unchanged.
			return command.run(target, new ProgressCallback() {
				public CommandLog commandLog() {
					return log;
				}

				public void onProgress(String s) {
					callback.onProgress(s);
				}

				public void onMessage(String s) {
					callback.onMessage(s);
				}
			}, listener, progress, cancel);
		}
	}
}
