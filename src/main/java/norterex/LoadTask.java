package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A background load against a repository context. What it returns runs afterwards with the shell,
 * or nothing when null.
 */
public interface LoadTask {

	ShellConsumer load(@NotNull RepoContextFactory factory, @NotNull ProgressReporter progress, @NotNull CancelCheck cancel,
			@NotNull ProgressMonitor monitor) throws BaseAppException;
}
