package norterex;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A Git operation on a set of repository roots. execute opens a connection per root, runs doCommit
 * on that root and closes the connection again, also when doCommit fails.
 */
public abstract class RepositoryRootOperation {
  protected static final Logger3 LOG = LoggerFactory.getLogger("norterex.git.operation");

  @NotNull
  private final Set roots;

  protected RepositoryRootOperation(@NotNull Set roots) {
    if (roots == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Copied, so later changes by the caller have no effect and duplicates collapse.
    this.roots = new HashSet(roots);
  }

  protected abstract ShellConsumer doCommit(@NotNull FileSource selection, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull ResultSink listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException;

  /**
   * Every root must be a RepositoryPath. An exception ends the loop; the result is the last
   * non-null one doCommit returned.
   */
  public final ShellConsumer execute(@NotNull RepositoryFilter repositories, @NotNull OperationOptions options,
      @NotNull ResultSink listener, @NotNull ProgressReporter progress,
      @NotNull CancelCheck cancelCheck) throws BaseAppException {
    ShellConsumer result = null;
    ProgressIterator<RepositoryPath> iterator = new ProgressIterator<RepositoryPath>(roots, progress);
    while (iterator.hasNext()) {
      RepositoryPath root = iterator.next();
      RepoConnection connection = repositories.open(root);
      try {
        ShellConsumer consumer = doCommit(new FileSource(root, FilePath.ROOT), connection, options, listener, iterator, cancelCheck);
        if (consumer != null) {
          result = consumer;
        }
      } finally {
        connection.close();
      }
    }
    return result;
  }
}
