package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a queued repository command in the background, through the repository access that was
 * current when it was queued.
 */
final class CommandRequestTask extends Logs {
  @NotNull
  private final RepositoryCommand command;
  private final Object target;

  CommandRequestTask(@NotNull RepositoryCommand command, Object target, @NotNull ShellSource shellSource) {
    super(shellSource);
    if (command == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.command = command;
    this.target = target;
  }

  @Override
  protected ShellConsumer execute(@NotNull ProgressReporter progress, @NotNull CancelCheck cancel, @NotNull ProgressMonitor monitor) throws BaseAppException {
    return command.execute(target, progress, cancel, monitor);
  }
}
