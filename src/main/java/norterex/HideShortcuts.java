package norterex;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * The shortcut of the Hide Tool Window item of a tool window menu.
 */
public final class HideShortcuts {

  private HideShortcuts() {
  }

  /**
   * Binds Shift+Escape.
   */
  public static void apply(@NotNull ShortcutTarget target) {
    target.setKeys(SWT.ESC, SWT.SHIFT);
  }
}
