package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A Git repository, or a path inside one, together with the model of that repository.
 */
public class RepositoryNode extends FileSource {

  @NotNull
  private final GitRepository repository;
  @NotNull
  private final RepositoryModel model;

  public RepositoryNode(@NotNull GitRepository repository, @NotNull FilePath path, @NotNull RepositoryModel model) {
    super(repository, path);
    if (model == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.repository = repository;
    this.model = model;
  }

  @NotNull
  @Override
  public GitRepository getRepository() {
    return this.repository;
  }

  @NotNull
  public RepositoryModel getModel() {
    return this.model;
  }
}
