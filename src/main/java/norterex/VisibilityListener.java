package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the output tool bar while the observed toggle is enabled and hides it otherwise.
 */
class VisibilityListener implements Listener2 {

  final OutputToolBar owner;
  final ObservableToggle shown;

  VisibilityListener(@NotNull OutputToolBar owner, @NotNull ObservableToggle shown) {
    this.owner = owner;
    this.shown = shown;
  }

  public void onChanged() {
    owner.toolBar.setVisible(shown.getEnabled());
  }
}
