package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A command queued on a project's background job queue, after which the changed paths of its
 * repositories are refreshed.
 */
public interface QueuedCommand {

	/**
	 * The root directories of the repositories the command works on.
	 */
	@NotNull
	Set getPaths();

	/**
	 * Runs the command through the repository access of the queue, reporting each changed path to
	 * listener. Returns what should then be run with the shell, or null.
	 */
	ShellConsumer run(Object target, @NotNull ProgressCallback callback, @NotNull CommitSelectionListener listener,
			@NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException;
}
