package norterex;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * Ids of the actions every window's menus offer.
 */
public final class CommonActions {
  public static final ActionId newProjectWindow = ActionId.create("newProjectWindow");
  public static final ActionId exit = ActionId.create("exit");
  public static final ActionId showToolbar = ActionId.create("showToolbar");

  private CommonActions() {
  }

  /**
   * The preferences item, not on macOS, where the application menu holds it.
   */
  public static void addTo(@NotNull MenuGroup menu, @NotNull BindingContext context) {
    if (!Platform.isMac()) {
      context.create(ActionIds.PREFERENCES, "Preferences", "Configure the preferences.");
      menu.add(ActionIds.PREFERENCES);
    }
  }

  /**
   * The Exit entry of a project window's table gets the key of the log window's Exit. The windows
   * bind Exit only outside macOS, where the application menu holds it.
   */
  public static void createExit(@NotNull BindingContext context) {
    context.create(exit, MenuLabels.exitTitle(), MenuLabels.exitDescription()).setKeys('X', SWT.ALT);
  }

  /**
   * The toggle for the window's filter.
   */
  public static void addNavigation(@NotNull MenuGroup menu, @NotNull BindingContext context) {
    context.create(WindowHost.VIEW_FILTER, "Show Filter", "Show or hide the filter.");
    menu.add(WindowHost.VIEW_FILTER);
  }

  /**
   * The toggles for the window's tool bar and status bar, set off from the items after them.
   */
  public static void addLayout(@NotNull MenuGroup menu, @NotNull BindingContext context) {
    context.create(WindowHost.VIEW_TOOLBAR, "Show Toolbar", "Show or hide the toolbar.");
    menu.add(WindowHost.VIEW_TOOLBAR);
    if (WindowHost.SHOW_STATUS) {
      context.create(WindowHost.VIEW_STATUS, "Show Status Bar", "Show or hide the status bar.");
      menu.add(WindowHost.VIEW_STATUS);
    }
    menu.addSeparator();
  }
}
