package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * The ids of the log window's own commands, and the pop-up of a menu at a control.
 */
public final class Commands {

  public static final ActionId ROOT = ActionId.of("root");
  public static final ActionId SETTINGS = ActionId.of("settings");
  public static final ActionId LOG_PANEL = ActionId.of("logPanel");
  public static final ActionId HELP = ActionId.of("help");

  /**
   * Opens the menu at the control's lower left corner, or at its upper left corner when above.
   */
  public static void showMenu(@NotNull Control control, @NotNull Menu menu, boolean above) {
    Rectangle bounds = control.getBounds();
    Point location = control.getParent().toDisplay(bounds.x, above ? bounds.y : bounds.y + bounds.height);
    menu.setLocation(location);
    menu.setVisible(true);
  }

  private Commands() {
  }
}
