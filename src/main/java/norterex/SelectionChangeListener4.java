/*
 * On each change, shows in the status panel the directory tree's selection count when the active
 * focus group is 'directories' and the file table's count when it is 'files', with zero for the
 * other.
 */
package norterex;

class SelectionChangeListener4 implements Listener2 {
    final FocusManager selection;
    final ProjectPanel project;

    SelectionChangeListener4(ProjectPanel project, FocusManager selection) {
        this.project = project;
        this.selection = selection;
    }

    public void onChanged() {
        String pane = this.selection.getActiveGroupName();
        this.project.sourceView.showCounts("directories".equals(pane) ? this.project.treeModel.getTreeModel().getSelectionCount() : 0, "files".equals(pane) ? this.project.treeModel.getTableModel().getSelectionCount() : 0);
    }
}
