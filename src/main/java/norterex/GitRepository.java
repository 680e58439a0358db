package norterex;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;
import org.eclipse.jgit.dircache.DirCache;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The program's handle on one Git working tree. Reads go through the LocalRepository, which
 * opens the JGit FileRepository on first use.
 */
public final class GitRepository implements RepositoryPath {

  @NotNull
  private final LocalRepository repository;

  public GitRepository(@NotNull LocalRepository repository) {
    if (repository == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.repository = repository;
  }

  /**
   * The repository's reads and JGit handle.
   */
  @NotNull
  public LocalRepository getLocalRepository() {
    return this.repository;
  }

  @NotNull
  public File getDirectory() {
    return this.repository.getWorkTree();
  }

  /**
   * The working tree root of this repository.
   */
  @NotNull
  public RepositoryRoot getRoot() {
    return new RepositoryRoot(this);
  }

  @NotNull
  public File resolveFile(@NotNull FilePath path) {
    if (path == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    return path.isRoot() ? getDirectory() : new File(getDirectory(), path.toOsPath());
  }

  /**
   * Paths are already relative to this working tree, so they stay as they are.
   */
  public FilePath resolvePath(FilePath path) {
    return path;
  }

  /**
   * The remotes configured for the repository, read now.
   */
  public RepositoryConfig getRemotes() {
    return RepositoryConfig.of(this.repository);
  }

  /**
   * True when the working tree has no Git admin area or object store any more.
   */
  public boolean isUnavailable() {
    return !this.repository.isValid();
  }

  /**
   * MISSING once the working tree has lost its Git admin area or object store, ACTIVE before.
   */
  @NotNull
  public RepoState getState() {
    return isUnavailable() ? RepoState.MISSING : RepoState.ACTIVE;
  }

  /**
   * The branch HEAD points at, as the graph the outgoing commits lie on.
   */
  @NotNull
  public BranchGraph getBranchGraph() {
    return new BranchGraph(this);
  }

  /**
   * True for a repository without any commit or ref yet.
   */
  public boolean isEmpty() {
    return this.repository.isUnborn();
  }

  /**
   * A GitRepository always wraps a Git working tree.
   */
  @NotNull
  public RepositoryType getKind() {
    return RepositoryType.GIT;
  }

  public boolean isBare() {
    return this.repository.getRepository().isBare();
  }

  /**
   * A git-svn clone keeps its svn-remote sections in the repository config.
   */
  public boolean isSvnRepository() {
    return !this.repository.getRepository().getConfig().getSubsections("svn-remote").isEmpty();
  }

  /**
   * The branch HEAD points at, or HEAD itself when it is detached.
   */
  @NotNull
  @SneakyThrows
  public GitRef getHead() {
    String fullBranch;
    try {
      fullBranch = this.repository.getRepository().getFullBranch();
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    GitRef ref = fullBranch != null ? GitRef.fromName(fullBranch) : null;
    return ref != null && ref.isBranch() ? ref : GitRef.HEAD;
  }

  /**
   * The commit HEAD resolves to, or null before the first commit.
   */
  @Nullable
  public Label2 getHeadCommitId() {
    return this.repository.getHeadCommit();
  }

  /**
   * The name of the work tree directory.
   */
  @NotNull
  public String getName() {
    return getDirectory().getName();
  }

  /**
   * Whether the repository is nested in another work tree whose index holds no entry for it;
   * false for a repository that lies in no other work tree.
   */
  @SneakyThrows
  public boolean isUntracked() {
    File workTree = getDirectory();
    File parentDir = workTree.getParentFile();
    File parentWorkTree = parentDir != null ? LocalRepository.findWorkTree(parentDir, this.repository.getFs()) : null;
    if (parentWorkTree == null) {
      return false;
    }
    File parentAdminDir = LocalRepository.resolveAdminDir(parentWorkTree);
    FilePath path = PathUtils.relativize(parentWorkTree, workTree);
    DirCache cache;
    try {
      cache = DirCache.read(new File(parentAdminDir, "index"), this.repository.getFs());
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    return path == null || LocalRepository.findIndexEntry(cache, path) < 0;
  }

  @Nullable
  public CommitInfo2 getHeadCommit() throws BaseAppException {
    Label2 head = getHeadCommitId();
    return head != null ? this.repository.getCommitInfo(head) : null;
  }

  @Override
  public String toString() {
    return getDirectory().getPath();
  }
}
