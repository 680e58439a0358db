package norterex;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a Git operation once per repository, with all paths of that repository in one list. Each
 * repository is opened for its visit and closed again, also when the visit fails.
 */
public abstract class VisitorBase {
  private final Collection items;

  /**
   * Called once per repository with that repository's paths, in the order the items were given.
   */
  protected abstract void visit(List items, RepoConnection repo, OperationOptions options, Recorder recorder, ProgressReporter progress, CancelCheck checker) throws GitException;

  /**
   * Every item must be a FileSource.
   */
  protected VisitorBase(@NotNull Collection<?> items) {
    this.items = items;
  }

  /**
   * The repositories of the items.
   */
  @NotNull
  public final java.util.Set getRoots() {
    return FileCollectionTask.groupByRepository(items).keySet();
  }

  public final void execute(@NotNull RepositoryFilter repositories, @NotNull OperationOptions options, @NotNull CommitSelectionListener listener, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws GitException {
    // Repositories are visited sorted by root, so the order does not depend on hash order. A
    // failure stops the remaining repositories.
    Map map = FileCollectionTask.groupByRepository(items);
    for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
      RepositoryPath repository = (RepositoryPath) iterator.next();
      RepoConnection connection = repositories.open(repository);
      try {
        visit((List) map.get(repository), connection, options, new Recorder(repository, listener), progress, cancelCheck);
      } finally {
        connection.close();
      }
    }
  }
}
