package norterex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the window contexts dialogs are opened from. A context made for a window parents its
 * dialogs to that window's shell; the others use the shell that is active when the dialog opens.
 */
public final class DialogFactory {
  public static final DialogFactory INSTANCE = new DialogFactory();

  private DialogFactory() {
  }

  /**
   * The shell is looked up on every use, so the context may be created before the window has
   * built its shell.
   */
  @NotNull
  public ProgressMonitor create(@NotNull ManagedWindow window) {
    return new WindowMonitor(window);
  }

  @NotNull
  public ProgressMonitor createMonitor() {
    return new ActiveShellMonitor();
  }

  /**
   * Brings the dialog opened from the given context to the front, i.e. the innermost visible
   * child shell of the context's shell.
   */
  public static void bringToFront(@NotNull ProgressMonitor monitor) {
    SwtThread.checkSwtThread();
    Shell shell = monitor.getShell();
    if (shell == null || shell.isDisposed()) {
      return;
    }

    Shell front = shell;
    Shell child = findVisibleChild(front);
    while (child != null) {
      front = child;
      child = findVisibleChild(front);
    }

    if (front.getMinimized()) {
      front.setMinimized(false);
    }
    front.forceActive();
  }

  @Nullable
  private static Shell findVisibleChild(@NotNull Shell shell) {
    Shell[] children = shell.getShells();
    for (int i = children.length - 1; i >= 0; i--) {
      if (!children[i].isDisposed() && children[i].isVisible()) {
        return children[i];
      }
    }
    return null;
  }

  /**
   * Runs the operation on the SWT thread, waiting until it is done.
   */
  static void runOnSwtThread(@NotNull DialogRunnable op, @NotNull ProgressMonitor monitor) {
    SwtThread.runSync(new DialogCall(op, monitor));
  }

  private static final class WindowMonitor implements ProgressMonitor {
    private final ManagedWindow window;

    WindowMonitor(ManagedWindow window) {
      this.window = window;
    }

    /**
     * A window that is gone leaves its dialogs to the active shell.
     */
    public Shell getShell() {
      if (window.isDisposed()) {
        return Display.getDefault().getActiveShell();
      }
      return window.getShell();
    }

    public void runInDialog(@NotNull DialogRunnable op) {
      runOnSwtThread(op, this);
    }

    public String toString() {
      return "monitor for " + window;
    }
  }

  private static final class ActiveShellMonitor implements ProgressMonitor {
    public Shell getShell() {
      return Display.getDefault().getActiveShell();
    }

    public void runInDialog(@NotNull DialogRunnable op) {
      runOnSwtThread(op, this);
    }
  }

  private static final class DialogCall implements Runnable {
    private final DialogRunnable op;
    private final ProgressMonitor monitor;

    DialogCall(DialogRunnable op, ProgressMonitor monitor) {
      this.op = op;
      this.monitor = monitor;
    }

    public void run() {
      op.run(monitor.getShell());
    }
  }
}
