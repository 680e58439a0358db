package norterex;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * The shortcut of the Maximize/Restore item of a tool window menu.
 */
public final class MaximizeShortcuts {

  private MaximizeShortcuts() {
  }

  /**
   * Binds Ctrl+Shift+F12 (Cmd+Shift+F12 on the Mac), a key no other item of the log windows takes.
   */
  public static void apply(@NotNull ShortcutTarget target) {
    target.setKeys(SWT.F12, Accelerators2.defaultModifier | SWT.SHIFT);
  }
}
