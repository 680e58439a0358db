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
   * Binds Ctrl+Shift+M (Cmd+Shift+M on the Mac): with Shift, the key does not take the system's
   * Cmd+M (minimize) on the Mac.
   */
  public static void apply(@NotNull ShortcutTarget target) {
    target.setKeys('M', Accelerators2.defaultModifier | SWT.SHIFT);
  }
}
