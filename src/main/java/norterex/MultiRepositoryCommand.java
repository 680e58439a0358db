package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A Git command on a set of paths of one repository. perform opens a connection to the repository,
 * executes the command for the paths and closes the connection again, also when it fails.
 */
public abstract class MultiRepositoryCommand {

  @NotNull
  private final Collection paths;

  protected MultiRepositoryCommand(@NotNull Collection paths) {
    if (paths == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.paths = paths;
  }

  protected abstract void execute(@NotNull List paths, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener controller,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException;

  public final void perform(@NotNull RepositoryFilter repositories, @NotNull RepositoryPath repository,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener controller,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
    RepoConnection connection = repositories.open(repository);
    try {
      execute(new ArrayList(paths), connection, options, controller, progress, cancelCheck);
    } finally {
      connection.close();
    }
  }
}
