package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A borderless popup shell over a parent shell. It closes itself once the user turns to another
 * window; the show, activate and deactivate listeners decide when that is.
 */
abstract class PopupWindow {
  private final Shell parent;
  private Shell shell;
  /**
   * Set once the popup has been shown or activated.
   */
  boolean armed;
  /**
   * Whether the next deactivation closes the popup.
   */
  boolean closeOnDeactivate;

  protected PopupWindow(@NotNull Shell parent) {
    this.parent = parent;
  }

  protected abstract void createContent(@NotNull Shell shell);

  /**
   * Opens the popup with its top left corner at the given display location.
   */
  public void open(@NotNull Point location) {
    SwtThread.checkSwtThread();
    shell = new Shell(parent, SWT.ON_TOP | SWT.TOOL | SWT.NO_TRIM);
    shell.setLayout(new FillLayout());
    createContent(shell);
    shell.addListener(SWT.Show, new ShellShowListener(this));
    shell.addListener(SWT.Activate, new ShellActivateListener(this));
    shell.addListener(SWT.Deactivate, new ShellDeactivateListener(this));
    shell.addDisposeListener(new ShellDisposeListener(this));
    shell.pack();
    shell.setLocation(location);
    shell.open();
  }

  public Shell getShell() {
    return shell;
  }

  /**
   * Closes later, so the event that caused it is finished first.
   */
  void handleDeactivation() {
    if (shell != null && !shell.isDisposed()) {
      shell.getDisplay().asyncExec(new CloseRunnable(this));
    }
  }

  void handleDispose() {
    shell = null;
    armed = false;
    closeOnDeactivate = false;
  }

  public void close() {
    if (shell != null && !shell.isDisposed()) {
      shell.dispose();
    }
  }
}
