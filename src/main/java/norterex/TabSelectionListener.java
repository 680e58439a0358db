package norterex;

class TabSelectionListener implements Listener2 {
  
  final FocusManager focusManager;
  final ProjectView owner;

  TabSelectionListener(ProjectView owner, FocusManager focusManager) {
    this.owner = owner;
    this.focusManager = focusManager;
  }

  /**
   * Only the active tab's count is passed. For example, on the files tab the directory count is 0.
   */
  public void onTabSelected() {
    String groupName = focusManager.getActiveGroupName();
    (owner.context).setCounts("directories".equals(groupName) ? (owner.operation.getDirectories()).getCount() : 0, "files".equals(groupName) ? (owner.operation.getFiles()).getCount() : 0);
  }
}
