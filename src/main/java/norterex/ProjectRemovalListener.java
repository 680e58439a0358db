/*
 * Reacts to project list events by resetting the view's tree and clearing the host's folder when
 * the event concerns the project currently open; added and closed events go through the same
 * check.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ProjectRemovalListener implements ProjectListener {
  
  final ProjectView owner;

  ProjectRemovalListener(ProjectView owner) {
    this.owner = owner;
  }

  public void onProjectAdded(Project project) {
    onProjectClosed((RepoEntry2)project);
  }

  public void onProjectClosed(@NotNull RepoEntry2 entry) {
    if(entry == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if(entry != owner.getProject()) {
      return;
    }

    (owner.treeContext).reset();
    owner.project.clearFolder();
  }

  public void onChanged() {}
}
