package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hides the focused tab of a dock; the last shown tab stays.
 */
final class DockResetAction extends BaseAction {
  private final DockPanel dock;

  DockResetAction(@NotNull DockPanel dock) {
    this.dock = dock;
  }

  @Override
  protected void performAction() {
    dock.hideFocusedTab();
  }
}
