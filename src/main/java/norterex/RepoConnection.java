package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * An open repository together with the config source its readers use. The opener hands it out
 * and the caller closes it, which releases the JGit repository.
 */
public class RepoConnection {

  @NotNull
  private final LocalRepository repository;
  @NotNull
  private final GitConfigSource configSource;
  @NotNull
  private final RepositoryPath repoPath;
  @NotNull
  private final RepositoryFilter repositoryFactory;
  @NotNull
  private final GitClient engine;

  /**
   * The repository path and the opener are those the connection was opened with and through; the
   * engine runs the git executable for the commands on this connection.
   */
  public RepoConnection(@NotNull LocalRepository repository, @NotNull GitConfigSource configSource,
      @NotNull RepositoryPath repoPath, @NotNull RepositoryFilter repositoryFactory, @NotNull GitClient engine) {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (configSource == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (repoPath == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (repositoryFactory == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (engine == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    this.repository = repository;
    this.configSource = configSource;
    this.repoPath = repoPath;
    this.repositoryFactory = repositoryFactory;
    this.engine = engine;
  }

  @NotNull
  public LocalRepository getRepository() {
    return this.repository;
  }

  /**
   * The working tree the repository belongs to.
   */
  @NotNull
  public File getDirectory() {
    return this.repository.getWorkTree();
  }

  @NotNull
  public GitConfigSource getConfigSource() {
    return this.configSource;
  }

  @NotNull
  public RepositoryPath getRepoPath() {
    return this.repoPath;
  }

  /**
   * Opens connections to other repositories, such as submodules, the same way this one was
   * opened.
   */
  @NotNull
  public RepositoryFilter getRepositoryFactory() {
    return this.repositoryFactory;
  }

  @NotNull
  public GitClient getEngine() {
    return this.engine;
  }

  public void close() {
    this.repository.release();
  }
}
