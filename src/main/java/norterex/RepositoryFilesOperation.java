/*
 * Items are grouped by repository into path lists that keep the items' order, and the repositories
 * are then run sorted by directory, so the run order is the same whatever order the items came in.
 * A doCommit failure propagates once its connection is closed, and the repositories sorted after
 * it are not run. getRoots yields the same distinct repositories without opening any.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A Git operation on a set of paths: doCommit runs once per repository, with all paths of that
 * repository in one list. Each repository is opened for the run and closed again, also when it
 * fails.
 */
public abstract class RepositoryFilesOperation {
  protected static final Logger3 LOG = LoggerFactory.getLogger("norterex.git.operation");

  @NotNull
  private final Collection items;

  /**
   * Every item must be a FileSource.
   */
  protected RepositoryFilesOperation(@NotNull Collection items) {
    this.items = items;
  }

  protected abstract void doCommit(List files, RepoConnection connection, OperationOptions options,
      ResultSink listener, ProgressReporter progress, CancelCheck cancelCheck) throws BaseAppException;

  /**
   * The repositories of the items.
   */
  @NotNull
  public final Set getRoots() {
    Set roots = new HashSet();
    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
      // Equal repositories collapse in the set, so three items from two repositories give two
      // roots.
      roots.add(((FileSource) iterator.next()).getRepository());
    }
    return roots;
  }

  public final void execute(@NotNull RepositoryFilter repositories, @NotNull OperationOptions options,
      @NotNull ResultSink listener, @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck)
      throws BaseAppException {
    Map map = new HashMap();
    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
      FileSource file = (FileSource) iterator.next();
      // Equal repositories share one list, so items a/x, b/y, a/z give a with [x, z] and b with
      // [y].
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
        // Every key must be a RepositoryPath for these casts; sorting by directory keeps the
        // HashMap's unordered keys from deciding the run order.
        return ((RepositoryPath) a).getDirectory().compareTo(((RepositoryPath) b).getDirectory());
      }
    });
    for (Iterator iterator = repositoryList.iterator(); iterator.hasNext();) {
      RepositoryPath repository = (RepositoryPath) iterator.next();
      RepoConnection connection = repositories.open(repository);
      try {
        doCommit((List) map.get(repository), connection, options, listener, progress, cancelCheck);
      } finally {
        connection.close();
      }
    }
  }
}
