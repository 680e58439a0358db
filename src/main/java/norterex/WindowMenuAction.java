/*
 * Menu action that brings one window forward, shown as a selectable radio entry.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class WindowMenuAction extends BaseAction {
  private final ManagedWindow window;

  WindowMenuAction(@NotNull ManagedWindow window, boolean selected, boolean hasParent) {
    this.window = window;
    final String title = window.getTitle();
    // Child windows are indented by two spaces under their parent's entry.
    setName(hasParent ? ("  " + title) : title);
    setToolTip("Switch to the window with the title \'" + title + "\'.");
    setSelectable(true);
    setRadioStyle(true);
    setSelected(selected);
  }

  @Override
  protected void performAction() {
    // A window disposed since the menu was built cannot be shown, so after a warning its parent
    // shell is activated instead.
    if (window.isDisposed()) {
      WindowMenu.log.warn("Frame is not visible any more: " + window);

      window.getParentShell().activate();
      return;
    }

    window.show();
  }
}
