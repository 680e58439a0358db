package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A Git operation on several repositories, such as fetching from their remotes. execute opens a
 * connection to each repository in turn, runs runOne on the repository's root and closes the
 * connection again, also when runOne fails. The first failure ends the run. Queued on a project's
 * task queue, it runs through the queue's repository access.
 */
public abstract class RemoteOperation implements QueuedCommand {
  protected static final Logger3 LOG = LoggerFactory.getLogger("norterex.git.operation");

  @NotNull
  private final Set repositories;

  protected RemoteOperation(@NotNull Set repositories) {
    if (repositories == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Copied, so later changes by the caller have no effect.
    this.repositories = new HashSet(repositories);
  }

  protected abstract ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull ProgressCallback progress, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter reporter, @NotNull CancelCheck cancelCheck) throws BaseAppException;

  @NotNull
  public Set getPaths() {
    Set paths = new HashSet();
    for (Iterator i = repositories.iterator(); i.hasNext();) {
      paths.add(((RepositoryPath) i.next()).getDirectory());
    }
    return paths;
  }

  public ShellConsumer run(Object target, @NotNull ProgressCallback callback, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
    return execute((RepositoryFilter) target, callback, listener, progress, cancel);
  }

  /**
   * Progress advances once per repository. Always returns null.
   */
  public final ShellConsumer execute(@NotNull RepositoryFilter opener, @NotNull ProgressCallback progress,
      @NotNull CommitSelectionListener listener, @NotNull ProgressReporter reporter,
      @NotNull CancelCheck cancelCheck) throws BaseAppException {
    ProgressIterator iterator = new ProgressIterator(repositories, reporter);
    while (iterator.hasNext()) {
      RepositoryPath repository = (RepositoryPath) iterator.next();
      RepoConnection connection = opener.open(repository);
      try {
        runOne(new FileSource(repository, FilePath.ROOT), connection, progress, listener, iterator, cancelCheck);
      } finally {
        connection.close();
      }
    }
    return null;
  }
}
