package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A window whose tool bar, status bar and menu bar can be shown or hidden through its actions.
 */
public interface WindowView {
  ActionId TOOL_BAR = CommonActions.showToolbar;
  ActionId STATUS_BAR = ActionId.of("showStatusBar");
  ActionId MENU_BAR = ActionId.of("showMenuBar");

  /**
   * Whether the status bar action is offered.
   */
  boolean SHOW_STATUS = true;

  Shell getShell();

  @NotNull
  BaseAction getToolBarAction();

  @NotNull
  BaseAction getStatusBarAction();

  @NotNull
  BaseAction getMenuBarAction();
}
