package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Brackets a git command that rewrites the repository (a rebase step): created before git runs,
 * finished after it returned. Finishing makes the repository see what git changed in it.
 */
final class OperationGuard {
  @NotNull
  private final RepoConnection connection;

  private OperationGuard(@NotNull RepoConnection connection) {
    this.connection = connection;
  }

  @NotNull
  public static OperationGuard forRepository(@NotNull RepoConnection connection) {
    return new OperationGuard(connection);
  }

  /**
   * Refreshes the whole repository.
   */
  public void finish(@NotNull CommandLog log, @NotNull ProgressReporter progress) throws BaseAppException {
    connection.getRefresher().refresh(Collections.emptyList(), true, false, log, progress);
  }
}
