package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A directory of a Git project: the repository that holds it, its place there and, for the root
 * of a nested repository, its place in the repository around it.
 */
final class ProjectDirectoryView implements RepositoryView {
  @NotNull
  private final FilePath path;
  @NotNull
  private final GitRepository repository;
  @NotNull
  private final FilePath repositoryPath;
  @NotNull
  private final GitRepository rootRepository;
  @NotNull
  private final FilePath rootPath;
  @NotNull
  private final ResultType location;

  /**
   * For a directory that is not the root of a nested repository, rootRepository and rootPath are
   * repository and repositoryPath again.
   */
  ProjectDirectoryView(@NotNull FilePath path, @NotNull GitRepository repository, @NotNull FilePath repositoryPath,
                       @NotNull GitRepository rootRepository, @NotNull FilePath rootPath, @NotNull ResultType location) {
    this.path = path;
    this.repository = repository;
    this.repositoryPath = repositoryPath;
    this.rootRepository = rootRepository;
    this.rootPath = rootPath;
    this.location = location;
  }

  @NotNull
  public String getName() {
    return path.isRoot() ? repository.getDirectory().getName() : path.getName();
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  /**
   * Whether the repository is still there.
   */
  public boolean isOpen() {
    return !repository.isUnavailable();
  }

  public ResultType getRepositoryLocation() {
    return location;
  }

  @NotNull
  public GitRepository getRepository() {
    return repository;
  }

  public RepoNode getNode(boolean root) {
    return root ? new RepoNode(rootRepository, rootPath) : new RepoNode(repository, repositoryPath);
  }

  public RepositoryItem getItem(boolean root) {
    return root ? new RepositoryItem(rootRepository, rootPath) : new RepositoryItem(repository, repositoryPath);
  }

  public RepoInfo getRepoInfo(boolean root) {
    GitRepository target = root ? rootRepository : repository;
    return new RepoInfo(target, root ? rootPath : repositoryPath, target.isUnavailable() ? RepoValidity.MISSING : RepoValidity.VALID);
  }

  /**
   * The root directory of a submodule is a submodule, every other directory a node.
   */
  @NotNull
  public SelectionInfo getSelectionInfo() {
    boolean submodule = ResultType.isSubmodule(location) && repositoryPath.isRoot();
    return new SelectionInfo(submodule ? SelectionKind.SUBMODULE : SelectionKind.NODE);
  }

  @NotNull
  public FileSource getRelativeLocation(boolean root) {
    return root ? new FileSource(rootRepository, rootPath) : new FileSource(repository, repositoryPath);
  }

  @Override
  public String toString() {
    return path + " in " + repository;
  }
}
