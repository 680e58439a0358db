/*
 * Selection view whose selected items are read live from the project tree each time they are
 * requested.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

class ProjectListTabFactory extends SelectionViewBase {
  
  final ProjectView owner;

  ProjectListTabFactory(ProjectView owner, ChangeListStore changeList, Shell shell) {
    super(changeList, shell);
    this.owner = owner;
  }

  @Override
  protected List getSelectedItemsList() {
    return (owner.treeContext.getTree()).getSelectedItems();
  }
}
