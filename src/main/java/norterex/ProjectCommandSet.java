/*
 * Adds nothing to CommandSetBase but a reference to its ProjectView, so the view can hand the same
 * object out both as its command set and as a TaskQueue.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ProjectCommandSet extends CommandSetBase implements TaskQueue {
  
  final ProjectView owner;

  ProjectCommandSet(ProjectView owner,
                    @NotNull OutputToolBar outputToolBar,
                    @NotNull ShellSource shellSource,
                    RefreshListener3 refreshSource,
                    @NotNull BackgroundJobQueue jobQueue,
                    @NotNull RepositoryFilter repositoryFilter,
                    @NotNull ProjectAware changeTracker,
                    @NotNull RefreshManager refreshManager,
                    @NotNull RepositoryRegistry registry) {
    // All eight collaborators go straight to the base class unchanged.
    super(outputToolBar, shellSource, refreshSource, jobQueue, repositoryFilter, changeTracker, refreshManager, registry);
    this.owner = owner;
  }
}
