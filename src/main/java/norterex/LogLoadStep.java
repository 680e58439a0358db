/*
 * Background step that opens a repository connection, runs one walkLog pass with a LogLoadHandler
 * and closes the connection in a finally block.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class LogLoadStep extends TaskRunner {

  private final RepositoryPath repositoryPath;
  private final RepositoryFilter filter;
  private final CommitGraphCache cache;
  final LogGraphTask owner;

  public LogLoadStep(RepositoryPath repositoryPath, RepositoryFilter filter, CommitGraphCache cache, LogGraphTask uiTask,
                     ShellSource shell) {
    super(uiTask, shell);
    this.repositoryPath = repositoryPath;
    this.filter = filter;
    this.cache = cache;
    owner = uiTask;
  }

  @Override
  protected boolean doWork(@NotNull CancelCheck cancelCheck) {
    RepoConnection conn = filter.open(repositoryPath);
    boolean[] found = {false};
    try {
      cache.walkLog(conn, new LogLoadHandler(this, found, cancelCheck));
    } finally {
      conn.close();
    }

    // True only if this pass delivered at least one node; a pass with nothing remaining returns
    // false.
    return found[0];
  }
}
