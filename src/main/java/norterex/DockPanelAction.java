package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Brings one tab of a dock to the front and focuses it, showing it again if it was hidden.
 */
final class DockPanelAction extends BaseAction {
  private final String id;
  private final DockPanel dock;

  DockPanelAction(@NotNull String id, @NotNull DockPanel dock) {
    this.id = id;
    this.dock = dock;
  }

  @Override
  protected void performAction() {
    dock.showTab(id);
  }
}
