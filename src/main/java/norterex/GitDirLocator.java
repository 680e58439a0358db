package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The ".git" entry of a working tree. It is a directory for an ordinary repository and a file
 * for a submodule or linked working tree; it may also not exist.
 */
final class GitDirLocator {
  @NotNull
  private final File gitDir;

  @NotNull
  public static GitDirLocator locate(@NotNull File workTree) {
    return new GitDirLocator(new File(workTree, LocalRepository.GIT_DIR_NAME.getName()));
  }

  private GitDirLocator(@NotNull File gitDir) {
    this.gitDir = gitDir;
  }

  @NotNull
  public File getGitDir() {
    return this.gitDir;
  }
}
