/*
 * Runs a project view's commands on the background job queue, using the view's RepositoryFilter as
 * their target. After a command runs, the paths it collected go to the RefreshManager.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the commands of a project view on its background job queue, through the view's repository
 * access. What a command reports changed is handed to the refresh manager afterwards.
 */
abstract class CommandSetBase extends AbstractRefreshAction {
  @NotNull
  private final RepositoryFilter repositoryFilter;
  @NotNull
  private final RefreshManager refreshManager;
  /**
   * The view's refresh source, change tracker and repository registry are kept for subclasses,
   * without a null check.
   */
  final RefreshListener3 refreshSource;
  final ProjectAware changeTracker;
  final RepositoryRegistry registry;

  protected CommandSetBase(@NotNull OutputToolBar outputToolBar, @NotNull ShellSource shellSource, RefreshListener3 refreshSource,
                           @NotNull BackgroundJobQueue jobQueue, @NotNull RepositoryFilter repositoryFilter, @NotNull ProjectAware changeTracker,
                           @NotNull RefreshManager refreshManager, @NotNull RepositoryRegistry registry) {
    super(jobQueue, shellSource, outputToolBar);
    if (repositoryFilter == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (refreshManager == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    this.refreshSource = refreshSource;
    this.repositoryFilter = repositoryFilter;
    this.changeTracker = changeTracker;
    this.refreshManager = refreshManager;
    this.registry = registry;
  }

  @Override
  protected RefreshOperation2 createOperation(Set paths) {
    return new RefreshOperation2() {
      public void refresh(MultiMap collector) {
        refreshManager.refresh(collector);
      }
    };
  }

  @Override
  protected Object currentTarget() {
    return repositoryFilter;
  }
}
