package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Work that opens a dialog; it is handed the shell the dialog is parented to.
 */
public interface DialogRunnable {
  void run(@NotNull Shell shell);
}
