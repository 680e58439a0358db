package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the Git repositories the application works on, with the file system of the configured
 * git executable.
 */
final class RepositoryOpener2 extends GitWorkspaceFactory implements RepositoryListener {

  private final AppContext app;

  RepositoryOpener2(@NotNull AppContext app, @NotNull RootSettingsMap repositorySettings, @NotNull ProjectStore projectStore,
                    @NotNull RepositoryOpener workspace) {
    this.app = app;
  }

  /**
   * Read on each open, so a changed executable applies to the next repository opened.
   */
  @Nullable
  @Override
  protected File getBaseDir() {
    return app.getProfile().getPersistentTree().getGitSettings().getExecutable();
  }

  /**
   * Asks for the directory of a local repository and adds it to the roots of the panel's project,
   * which is then opened again. Nothing changes when the user cancels.
   */
  public void onChange(@NotNull ProjectPanel handler) {
    final File dir = FileChoosers.chooseFile(new File(System.getProperty("user.home")), "Select the working directory of the local repository:", handler.getDialogParent());
    if (dir == null) {
      return;
    }
    final HgProject project = handler.requireProject();
    final RootPathsHolder roots = project.getRootHolder();
    roots.setRootPaths(PathList2.withPath(roots.getRootPaths(), dir));
    handler.setProject(project, false);
  }
}
