package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The window context dialogs and messages are opened from: gives the parent shell and runs dialog
 * work against it.
 */
public interface ProgressMonitor {
  Shell getShell();

  void runInDialog(@NotNull DialogRunnable op);
}
