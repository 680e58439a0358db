/*
 * Pushable commits model whose root node is whatever is currently selected in the project tree,
 * cast to ProjectTreeNode.
 */
package norterex;

class ProjectHistoryProvider extends PushableCommitsModel {
  
  final ProjectView owner;

  ProjectHistoryProvider(ProjectView owner, ProjectTreeModel treeModel, DateFormats statusSource) {
    super(treeModel, statusSource);
    this.owner = owner;
  }

  @Override
  protected ProjectTreeNode getRootNode() {
    return (ProjectTreeNode)owner.treeContext.getTree().getSelectedValue();
  }
}
