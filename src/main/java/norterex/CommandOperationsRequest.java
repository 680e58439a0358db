package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A repository command queued for a refreshing run: it runs on the repository contexts the queue's
 * target creates, and the directories of its roots are refreshed afterwards.
 */
final class CommandOperationsRequest implements QueuedCommand {
  @NotNull
  private final CommandOperations command;

  CommandOperationsRequest(@NotNull CommandOperations command) {
    if (command == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.command = command;
  }

  @NotNull
  public Set getPaths() {
    Set paths = new HashSet();
    for (Iterator i = command.getRoots().iterator(); i.hasNext();) {
      paths.add(((RepositoryPath) i.next()).getDirectory());
    }
    return paths;
  }

  public ShellConsumer run(Object target, @NotNull ProgressCallback callback, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
    // The queue of a Git project window has a RepositoryFilter as its target.
    if (target instanceof RepositoryFilter && command instanceof ResolveCommand) {
      return ((ResolveCommand) command).resolve((RepositoryFilter) target, callback.commandLog(), progress);
    }
    return command.execute((RepoContextFactory) target, new CommandOptions(callback.commandLog()), new ListenerSink(listener), progress, cancel);
  }
}
