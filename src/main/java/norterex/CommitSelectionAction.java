package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the actions on the commits selected in a log window. Its enabled state follows
 * isEnabledFor for the selection, and performing it opens the selection with openFor. Subclasses
 * register themselves on the selection, so the enabled state is computed again on every change.
 */
abstract class CommitSelectionAction extends BaseAction implements Listener2 {

  @NotNull
  private final CommitSelection selection;

  protected CommitSelectionAction(@NotNull CommitSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.selection = selection;
  }

  /**
   * Every selection is eligible here; subclasses add their own conditions on top.
   */
  protected boolean isEnabledFor(@NotNull CommitSelection selection) {
    return true;
  }

  protected boolean isApplicable(Object selection) {
    return isEnabledFor((CommitSelection) selection);
  }

  protected boolean isApplicable(ObservableToggle element) {
    return isEnabledFor((CommitSelection) element);
  }

  protected abstract void openFor(Object selection);

  @Override
  protected final boolean canEnable() {
    return isApplicable(selection);
  }

  @Override
  protected final void performAction() {
    openFor(selection);
  }

  /**
   * The selection has changed: the enabled state is computed again.
   */
  public void onChanged() {
    updateEnabled();
  }
}
