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

  /**
   * Whether the repository is there to act on: its admin area and object store exist.
   */
  public boolean isReady() {
    return !this.repository.isUnavailable();
  }

  @NotNull
  public NodeStatus getStatus() {
    return new NodeStatus(this.repository);
  }
}
