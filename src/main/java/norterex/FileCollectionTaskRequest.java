package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A path collection task queued for a refreshing run: it runs on the repository access that is
 * the queue's target, and its repository directories are refreshed afterwards.
 */
final class FileCollectionTaskRequest implements QueuedCommand {
  @NotNull
  private final FileCollectionTask task;

  FileCollectionTaskRequest(@NotNull FileCollectionTask task) {
    this.task = task;
  }

  @NotNull
  public Set getPaths() {
    Set paths = new HashSet();
    for (Iterator i = task.getRoots().iterator(); i.hasNext();) {
      paths.add(((RepositoryPath) i.next()).getDirectory());
    }
    return paths;
  }

  public ShellConsumer run(Object target, @NotNull ProgressCallback callback, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
    task.execute((RepositoryFilter) target, new OperationOptions(callback.commandLog()), listener, progress, cancel);
    return null;
  }
}
