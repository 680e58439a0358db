package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Entry point for queueing refresh and command work on the background job queue.
 */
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

		// Note the field names: session holds the command output, repository holds the job queue,
		// and pathProvider holds the shell source.
		this.session = commandOutput;
		this.repository = jobQueue;
		this.pathProvider = shellSource;
	}

	public final void enqueue(@NotNull LoadAction action) {
		if (action == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Uses execute on the queue, whereas the other methods use submit.
		this.repository.execute(action);
	}

	public final void submit(@NotNull Logs operation) {
		if (operation == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.repository.submit(operation);
	}

	public final void submitCommand(@NotNull CommandRequest request) {
		if (request == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// currentTarget is captured when the request is submitted, not when it runs.
		this.repository.submit(new CommandRequestTask(request, this.currentTarget(), this.pathProvider));
	}

	public void refresh(@NotNull ItemSource itemSource, @NotNull ResultSink callback) {
		if (itemSource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (callback == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		// Passes this as owner so that createOperation and currentTarget are called later, from
		// the background job.
		this.repository.submit(new RefreshingOperation(this, this.pathProvider, callback, itemSource));
	}

	protected abstract RefreshOperation2 createOperation(@Nullable Set paths);

	protected abstract Object currentTarget();

	/**
	 * Package-visible so that RefreshingOperation can reach it through owner.session.
	 */
	final OutputToolBar session;

	private final ShellSource pathProvider;

	private final BackgroundJobQueue repository;
}
