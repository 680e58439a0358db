package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Menu items a window's menus share: each helper adds its items to the menu and registers their
 * labels in the window's binding context.
 */
final class WindowMenuItems {
  private WindowMenuItems() {
  }

  /**
   * The preferences (not on macOS, where the application menu holds them) and the help.
   */
  public static void addProjectItems(@NotNull MenuGroup menu, @NotNull BindingContext context) {
    if (!Platform.isMac()) {
      context.create(Commands.SETTINGS, "Preferences", "Configure the preferences.");
      menu.add(Commands.SETTINGS);
    }
    context.create(Commands.HELP, "Help", "Show the help.");
    menu.add(Commands.HELP);
  }

  /**
   * The toggles for the window's menu bar and status bar.
   */
  public static void addLayoutItems(@NotNull MenuGroup menu, @NotNull BindingContext context) {
    context.create(WindowView.MENU_BAR, "Show Menu Bar", "Show or hide the menu bar.");
    menu.add(WindowView.MENU_BAR);
    if (WindowView.SHOW_STATUS) {
      context.create(WindowView.STATUS_BAR, "Show Status Bar", "Show or hide the status bar.");
      menu.add(WindowView.STATUS_BAR);
    }
  }

  /**
   * The log panel toggle, set off from the items before it.
   */
  public static void addPerspectiveItems(@NotNull MenuGroup menu, @NotNull BindingContext context) {
    menu.addSeparator();
    context.create(Commands.LOG_PANEL, "Log Panel", "Show or hide the log panel.");
    menu.add(Commands.LOG_PANEL);
  }
}
