package norterex;

import java.io.File;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the project window that repositories below its open project changed outside its own
 * refreshes (a submodule was cloned, or fetched into): the changed part of the project is read
 * again on the window's refresh thread, ahead of the file monitor's refreshes. Can be called from
 * any thread.
 */
final class StatusHandler implements Runnable {

  /**
   * The key of this handler among the status sources of the window.
   */
  public static final Object NONE = "Repositories";

  @NotNull
  private final ProjectView view;

  StatusHandler(@NotNull RepositoryContextProvider connectionSource, @NotNull RepositoryFilter repositoryFilter,
                @NotNull ProjectView view, @NotNull StatusNotifier notifier, @NotNull ProjectCommandSet commandSet,
                @NotNull RepositoryList projects, @NotNull NotificationCenter notifications, @NotNull FileWatcher fileMonitor,
                @NotNull ProgressMonitor monitor) {
    if (view == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.view = view;
  }

  /**
   * Repositories were added below the project: the whole project is read again.
   */
  public void run() {
    refresh(FilePath.ROOT);
  }

  /**
   * The submodule at path below the repository was updated: its directory is read again. A
   * submodule outside the open project is ignored.
   */
  public void handle(@NotNull RepositoryPath repository, @NotNull FilePath path) {
    GitProject project = view.getOpenSession();
    if (project == null) {
      return;
    }
    File directory = repository.resolveFile(path);
    FilePath projectPath = PathUtils.relativize(project.getRootDirectory(), directory);
    if (projectPath != null) {
      refresh(projectPath);
    }
  }

  private void refresh(@NotNull FilePath path) {
    GitProject project = view.getOpenSession();
    // Nothing to read while no folder is open.
    if (project == null) {
      return;
    }
    view.getRefreshThread().scheduleRefreshWithOptions(project, Collections.singletonList(new PathChange(path, RefreshKind.RECURSIVE)), true, true, false, null);
  }
}
