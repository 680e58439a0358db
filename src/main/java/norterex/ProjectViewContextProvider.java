/*
 * Hands out, on request, the view's command set as task queue, its progress monitor and its shell
 * source. It reads the owner's fields lazily, so it can be created in a field initializer before
 * the view's constructor has set them; afterwards each getter returns the same shared objects.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ProjectViewContextProvider implements RepositoryContext2 {
  
  final ProjectView owner;

  public ProjectViewContextProvider(ProjectView owner) {
    this.owner = owner;
  }

  @NotNull
  public TaskQueue getTaskQueue() {
    ProjectCommandSet commandSet = owner.commandSet;
    if(commandSet == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return commandSet;
  }

  @NotNull
  public ProgressMonitor getProgressMonitor() {
    ProgressMonitor monitor = owner.getSettings();
    if(monitor == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return monitor;
  }

  @NotNull
  public ShellSource getSession() {
    ShellSource shellSource = owner.projectIndex;
    if(shellSource == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return shellSource;
  }
}
