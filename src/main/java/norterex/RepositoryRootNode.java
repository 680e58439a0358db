package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The root directory of a repository in the directory tree of a Git project.
 */
final class RepositoryRootNode extends ProjectDirectoryNode implements CommitLeaf {
  @NotNull
  private final GitRepository repository;

  RepositoryRootNode(@NotNull GitProjectTree project, @NotNull FilePath path, @NotNull GitRepository repository) {
    super(project, path);
    this.repository = repository;
  }

  @NotNull
  public GitRepository getRepository() {
    return repository;
  }
}
