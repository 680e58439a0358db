package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out connections for a run over a repository and its submodules. The repository of the
 * given connection gets that connection; any other repository gets a connection opened through
 * the same opener, which release closes again. The given connection stays open.
 */
public final class RepoCache implements RepositoryFilter {

  @NotNull
  private final RepoConnection connection;

  private RepoCache(@NotNull RepoConnection connection) {
    this.connection = connection;
  }

  @NotNull
  public static RepoCache of(@NotNull RepoConnection connection) {
    return new RepoCache(connection);
  }

  @NotNull
  public RepoConnection acquire(@NotNull RepositoryPath repository) {
    if (repository.equals(connection.getRepoPath())) {
      return connection;
    }
    return connection.getRepositoryFactory().open(repository);
  }

  /**
   * As a RepositoryFilter the caller closes what it opens, so every repository, the one of the
   * given connection too, gets a connection of its own from the same opener.
   */
  @NotNull
  public RepoConnection open(@NotNull RepositoryPath repository) {
    return connection.getRepositoryFactory().open(repository);
  }

  public void release(@NotNull RepoConnection acquired) {
    if (acquired != connection) {
      acquired.close();
    }
  }
}
