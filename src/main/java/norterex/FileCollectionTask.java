package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A Git task over a collection of paths: performed once per repository, with all paths of that
 * repository in one list. Each repository is opened for the run and closed again, also when it
 * fails.
 */
public abstract class FileCollectionTask {
  @NotNull
  private final Collection items;

  /**
   * Called once per repository with that repository's paths, in the order the items were given.
   */
  protected abstract void perform(List files, RepoConnection repository, TaskOutput output,
      CommitSelectionListener listener, ProgressReporter progress, CancelCheck cancel) throws BaseAppException;

  /**
   * Every item must be a FileSource.
   */
  protected FileCollectionTask(@NotNull Collection<?> items) {
    this.items = items;
  }

  /**
   * The repositories of the items.
   */
  @NotNull
  public final Set getRoots() {
    return groupByRepository(items).keySet();
  }

  /**
   * The paths of the items (each a FileSource) per repository, the repositories in the order of
   * their directories, so the order does not depend on hash order.
   */
  @NotNull
  static Map groupByRepository(@NotNull Collection<?> items) {
    Map map = new HashMap();
    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
      FileSource file = (FileSource) iterator.next();
      List paths = (List) map.get(file.getRepository());
      if (paths == null) {
        paths = new ArrayList();
        map.put(file.getRepository(), paths);
      }
      paths.add(file.getPath());
    }

    List repositoryList = new ArrayList(map.keySet());
    Collections.sort(repositoryList, new Comparator() {
      public int compare(Object a, Object b) {
        return ((RepositoryPath) a).getDirectory().compareTo(((RepositoryPath) b).getDirectory());
      }
    });
    Map sorted = new LinkedHashMap();
    for (Iterator iterator = repositoryList.iterator(); iterator.hasNext();) {
      Object repository = iterator.next();
      sorted.put(repository, map.get(repository));
    }
    return sorted;
  }

  public final void execute(@NotNull RepositoryFilter repositories, @NotNull OperationOptions options,
      @NotNull CommitSelectionListener listener, @NotNull ProgressReporter progress,
      @NotNull CancelCheck cancelCheck) throws BaseAppException {
    Map map = groupByRepository(items);
    TaskOutput output = new OptionsOutput(options);
    for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
      RepositoryPath repository = (RepositoryPath) iterator.next();
      RepoConnection connection = repositories.open(repository);
      try {
        perform((List) map.get(repository), connection, output, listener, progress, cancelCheck);
      } finally {
        connection.close();
      }
    }
  }

  /**
   * Reports to the command log of the running operation.
   */
  private static final class OptionsOutput implements TaskOutput {
    @NotNull
    private final OperationOptions options;

    OptionsOutput(@NotNull OperationOptions options) {
      this.options = options;
    }

    @NotNull
    public CommandLog getSession() {
      return options.getContext();
    }

    public void showError(@NotNull String message) {
      options.warn(message);
    }
  }
}
