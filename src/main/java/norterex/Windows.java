package norterex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

/**
 * Access to the application's shells.
 */
public final class Windows {

  /**
   * The shell that currently has the focus, or null when no shell of the application is active.
   */
  @Nullable
  public static Shell activeShell() {
    return Display.getDefault().getActiveShell();
  }

  private Windows() {
  }
}
