/*
 * On each group change, tells the callback whether the new group is the watched group, so a null
 * group yields false.
 */
package norterex;

final class CallbackGroupListener implements GroupListener {
  final FocusCallback callback;
  final ControlFocusGroup group;

  CallbackGroupListener(FocusCallback callback, ControlFocusGroup group) {
    this.callback = callback;
    this.group = group;
  }

  public void onGroupChanged(FocusGroup focusGroup) {
    callback.onResult(focusGroup == group);
  }
}
