package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the insert, select and remove actions of an action toolbar. They work on the toolbar's
 * command target and change the list of the toolbar's item source.
 */
abstract class ListEditAction extends ActionBase<CommandTarget> {

  @NotNull
  private final ActionToolbar toolbar;

  protected ListEditAction(@NotNull CommandTarget target, @NotNull ActionToolbar toolbar) {
    super(target);
    if (toolbar == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.toolbar = toolbar;
  }

  @NotNull
  protected final ActionToolbar getToolbar() {
    return toolbar;
  }

  /**
   * The table that shows the edited list.
   */
  @NotNull
  protected final ColumnTable getListView() {
    return toolbar.getRoot();
  }
}
