package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The history of a path inside a Mercurial repository.
 */
public class RepoHistory extends FileSource {

  @NotNull
  private final RepositoryRecord repository;

  public RepoHistory(@NotNull RepositoryRecord repository, @NotNull FilePath path) {
    super(repository, path);
    this.repository = repository;
  }

  @NotNull
  @Override
  public RepositoryRecord getRepository() {
    return this.repository;
  }
}
