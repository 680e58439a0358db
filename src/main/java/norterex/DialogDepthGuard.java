/*
 * Wraps a ProgressMonitor and counts how many runInDialog calls are in progress, so
 * isDialogShowing can tell HangWatcher that a dialog is up and the hang countdown should restart.
 */
package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class DialogDepthGuard implements ProgressMonitor {
  private final ProgressMonitor delegate;
  private int dialogDepth;

  public DialogDepthGuard(@NotNull ProgressMonitor delegate) {
    this.delegate = delegate;
  }

  @Override
  public Shell getShell() {
    return delegate.getShell();
  }

  @Override
  public void runInDialog(@NotNull DialogRunnable op) {
    synchronized(this) {dialogDepth++;}
    try {
      delegate.runInDialog(op);
    }
    finally {
      // Decrementing in finally keeps the count from staying above zero when the dialog run
      // throws.
      synchronized(this) {dialogDepth--;}
    }
  }

  public synchronized boolean isDialogShowing() {
    return dialogDepth > 0;
  }
}
