package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A Git repository, or a submodule path inside one, as an item a repository view acts on.
 */
public class RepositoryItem extends FileSource {

  @NotNull
  private final GitRepository repository;

  public RepositoryItem(@NotNull GitRepository repository, @NotNull FilePath path) {
    super(repository, path);
    this.repository = repository;
  }

  @NotNull
  @Override
  public GitRepository getRepository() {
    return this.repository;
  }
}
