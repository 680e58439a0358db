package norterex;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;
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
   * True when the working tree has no Git admin area or object store any more.
   */
  public boolean isUnavailable() {
    return !this.repository.isValid();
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
