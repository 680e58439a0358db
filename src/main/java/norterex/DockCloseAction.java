package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Maximizes the focused tab of a dock, or restores the dock when a tab is maximized.
 */
final class DockCloseAction extends BaseAction {
  private final DockPanel dock;

  DockCloseAction(@NotNull DockPanel dock) {
    this.dock = dock;
  }

  @Override
  protected void performAction() {
    dock.toggleMaximized();
  }
}
