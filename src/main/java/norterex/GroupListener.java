/*
 * Told when the active focus group changes, with null meaning no group.
 */
package norterex;

public interface GroupListener {
  void onGroupChanged(FocusGroup focusGroup);
}
