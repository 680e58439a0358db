package norterex;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * The window a branch selection is made for.
 */
public interface WindowContext {
  /**
   * The settings of the window; dialogs opened for it keep their state in sections of it.
   */
  @NotNull
  IDialogSettings getDialogSettings();
}
