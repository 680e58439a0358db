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

  public RepoConnection(@NotNull LocalRepository repository, @NotNull GitConfigSource configSource) {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (configSource == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.repository = repository;
    this.configSource = configSource;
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

  public void close() {
    this.repository.release();
  }
}
