package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A Git repository, or a submodule path inside one, as shown by a repository view.
 */
public class RepoNode extends FileSource {

  @NotNull
  private final GitRepository repository;

  public RepoNode(@NotNull GitRepository repository, @NotNull FilePath path) {
    super(repository, path);
    this.repository = repository;
  }

  @NotNull
  @Override
  public GitRepository getRepository() {
    return this.repository;
  }
}
