package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A Git repository, or a submodule path inside one, or a Mercurial working copy (its
 * RepositoryRecord), with the validity found when it was loaded.
 */
public class RepoInfo extends FileSource {

  @NotNull
  private final RepoValidity status;

  public RepoInfo(@NotNull RepositoryPath repository, @NotNull FilePath path, @NotNull RepoValidity status) {
    super(repository, path);
    if (status == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.status = status;
  }

  /**
   * Only for the RepoInfo of a Git repository.
   */
  @NotNull
  @Override
  public GitRepository getRepository() {
    return (GitRepository)super.getRepository();
  }

  @NotNull
  public RepoValidity getStatus() {
    return this.status;
  }
}
