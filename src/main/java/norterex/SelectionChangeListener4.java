package norterex;

class SelectionChangeListener4 implements Listener2 {
    final FocusManager selection;
    final ProjectPanel project;

    SelectionChangeListener4(ProjectPanel project, FocusManager selection) {
        this.project = project;
        this.selection = selection;
    }

    /**
     * Only the focused pane reports its selection count, and the other count is 0. The names must
     * match the pane keys in ProjectPanel.
     */
    public void onSelectionChanged() {
        String pane = this.selection.getFocusedPane();
        this.project.sourceView.updateCounts("directories".equals(pane) ? this.project.treeModel.getDirectoryTree().getSelectionCount() : 0, "files".equals(pane) ? this.project.treeModel.getFileTable().getSelectionCount() : 0);
    }
}
