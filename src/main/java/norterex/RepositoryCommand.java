package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A background command that works through the given repository access and returns what should
 * then be run with the shell, or null.
 */
public interface RepositoryCommand<T> {

    ShellConsumer execute(@NotNull T repository, @NotNull ProgressReporter progressReporter,
                          @NotNull CancelCheck cancelCheck, @NotNull ProgressMonitor progressMonitor) throws BaseAppException;
}
