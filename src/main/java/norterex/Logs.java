package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the background tasks run through a TaskQueue. execute does the work off the SWT thread
 * and returns what should then be run with the shell, or null when nothing is left to do.
 */
public abstract class Logs {
  public static final Logger3 LOG = LoggerFactory.getLogger("norterex.task");

  private final ShellSource shellSource;

  protected Logs(@NotNull ShellSource shellSource) {
    this.shellSource = shellSource;
  }

  protected abstract ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) throws BaseAppException;
}
