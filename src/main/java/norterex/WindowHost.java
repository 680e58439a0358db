package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A window that offers actions to show or hide its tool bar, its status view and its filter.
 */
public interface WindowHost {
  ActionId VIEW_TOOLBAR = CommonActions.showToolbar;
  ActionId VIEW_STATUS = ActionId.of("viewStatus");
  ActionId VIEW_FILTER = ActionId.of("viewFilter");

  /**
   * Whether the status view action is offered.
   */
  boolean SHOW_STATUS = WindowView.SHOW_STATUS;

  Shell getShell();

  @NotNull
  BaseAction getToolBarAction();

  @NotNull
  BaseAction getStatusAction();

  @NotNull
  BaseAction getFilterAction();
}
