package norterex;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A window the application keeps track of; the Window menu lists it and can switch to it.
 */
public interface ManagedWindow {
  String getTitle();

  boolean isDisposed();

  Shell getShell();

  Menu getMenuBar();

  /**
   * The application shell the window belongs to.
   */
  @NotNull
  ParentShell getParentShell();

  /**
   * Opens the window, or brings it to the front when it is already open.
   */
  void show();
}
