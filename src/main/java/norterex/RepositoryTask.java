package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A Git operation on one repository. execute opens a connection to the repository, runs runOne on
 * the repository's root and closes the connection again, also when runOne fails.
 */
public abstract class RepositoryTask {
  protected static final Logger3 LOG = LoggerFactory.getLogger("norterex.git.operation");

  @NotNull
  private final RepositoryPath repository;

  protected RepositoryTask(@NotNull RepositoryPath repository) {
    if (repository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.repository = repository;
  }

  /**
   * The one repository this task works on.
   */
  @NotNull
  public final Set getRoots() {
    return Collections.singleton(repository);
  }

  protected abstract ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException;

  public final ShellConsumer execute(@NotNull RepositoryFilter repositories, @NotNull OperationOptions options,
      @NotNull CommitSelectionListener listener, @NotNull ProgressReporter progress,
      @NotNull CancelCheck cancelCheck) throws BaseAppException {
    RepoConnection connection = repositories.open(repository);
    try {
      return runOne(new FileSource(repository, FilePath.ROOT), connection, options, listener, progress, cancelCheck);
    } finally {
      connection.close();
    }
  }
}
