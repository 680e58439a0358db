package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Feeds the refresh thread with the path changes of the registered projects: the changes the file
 * monitor sees below a project's root, and the changes a finished command reports.
 */
final class RefreshManager implements ChangeListener2 {
  @NotNull
  private final RefreshThread refresher;
  @NotNull
  private final RefreshMode mode;
  @NotNull
  private final FileWatcher watcher;
  @NotNull
  private final ProgressMonitor monitor;
  private final List projects = new ArrayList();

  RefreshManager(@NotNull RefreshThread refresher, @NotNull RefreshMode mode, @NotNull FileWatcher watcher, @NotNull ProgressMonitor monitor) {
    this.refresher = refresher;
    this.mode = mode;
    this.watcher = watcher;
    this.monitor = monitor;
  }

  /**
   * The project's root, its .git directory included, is watched from now on.
   */
  public void register(@NotNull GitProject project) {
    if (project == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    File root = project.getRootDirectory();
    synchronized (projects) {
      projects.add(project);
    }
    watcher.watch(this, root, new FileProvider(new File(root, LocalRepository.GIT_DIR_NAME.getName())));
  }

  /**
   * Stops watching the project and drops its queued refreshes.
   */
  public void unregister(@NotNull GitProject project) {
    if (project == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    synchronized (projects) {
      projects.remove(project);
    }
    watcher.unwatch(this, project.getRootDirectory());
    refresher.removeTasks(project);
  }

  public void onChange(FileChangeEvent event) {
    GitProject project = findProject(event.getRoot());
    if (project == null) {
      return;
    }
    FilePath path = PathUtils.relativize(project.getRootDirectory(), event.getFile());
    if (path == null) {
      return;
    }
    refresher.scheduleRefresh(project, Collections.singletonList(new PathChange(path, RefreshKind.SINGLE)));
  }

  /**
   * Queues a refresh, ahead of the file monitor's ones and with git status, for what a command
   * reports changed: the keys are repository directories, the values the Targets inside them. A
   * container target is refreshed with everything below it.
   */
  public void refresh(@NotNull MultiMap changes) {
    for (Iterator i = changes.keySet().iterator(); i.hasNext();) {
      File directory = (File) i.next();
      GitProject project = findProject(directory);
      if (project == null) {
        continue;
      }
      FilePath base = PathUtils.relativize(project.getRootDirectory(), directory);
      if (base == null) {
        continue;
      }
      List pathChanges = new ArrayList();
      for (Iterator j = ((Set) changes.get(directory)).iterator(); j.hasNext();) {
        Target target = (Target) j.next();
        pathChanges.add(new PathChange(FilePath.resolve(base, target.path), target.container ? RefreshKind.RECURSIVE : RefreshKind.SINGLE));
      }
      refresher.scheduleRefreshWithOptions(project, pathChanges, true, true, false, null);
    }
  }

  /**
   * The registered project whose root is the directory or one of its ancestors.
   */
  @Nullable
  private GitProject findProject(@NotNull File directory) {
    synchronized (projects) {
      for (Iterator i = projects.iterator(); i.hasNext();) {
        GitProject project = (GitProject) i.next();
        if (PathUtils.relativize(project.getRootDirectory(), directory) != null) {
          return project;
        }
      }
    }
    return null;
  }
}
