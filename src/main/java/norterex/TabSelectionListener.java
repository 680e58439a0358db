/*
 * On each change, shows the directory count when the directories group has focus and the file
 * count when the files group has; the other count is shown as zero.
 */
package norterex;

class TabSelectionListener implements Listener2 {
  
  final FocusManager focusManager;
  final ProjectView owner;

  TabSelectionListener(ProjectView owner, FocusManager focusManager) {
    this.owner = owner;
    this.focusManager = focusManager;
  }

  public void onChanged() {
    String groupName = focusManager.getActiveGroupName();
    (owner.context).showCounts("directories".equals(groupName) ? (owner.operation.getDirectories()).size() : 0, "files".equals(groupName) ? (owner.operation.getFiles()).size() : 0);
  }
}
