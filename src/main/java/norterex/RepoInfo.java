package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A Git repository, or a submodule path inside one, with the validity found when it was loaded.
 */
public class RepoInfo extends FileSource {

  @NotNull
  private final GitRepository repository;
  @NotNull
  private final RepoValidity status;

  public RepoInfo(@NotNull GitRepository repository, @NotNull FilePath path, @NotNull RepoValidity status) {
    super(repository, path);
    if (status == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.repository = repository;
    this.status = status;
  }

  @NotNull
  @Override
  public GitRepository getRepository() {
    return this.repository;
  }

  @NotNull
  public RepoValidity getStatus() {
    return this.status;
  }
}
