package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The application shell: it knows the display and keeps the open top-level windows in the order
 * they were opened.
 */
public final class ParentShell {
  private final Display display;
  private final List<TopLevelWindow> windows = new ArrayList<TopLevelWindow>();
  private boolean exitWithLastWindow;
  private boolean ending;

  public ParentShell(@NotNull Display display) {
    this.display = display;
    // A display that goes takes its windows with it; nothing more is ended then.
    display.addListener(SWT.Dispose, event -> ending = true);
  }

  @NotNull
  public Display getDisplay() {
    return display;
  }

  /**
   * A copy of the registered windows, oldest first.
   */
  @NotNull
  public List<TopLevelWindow> getWindows() {
    SwtThread.checkSwtThread();
    return Collections.unmodifiableList(new ArrayList<TopLevelWindow>(windows));
  }

  void register(@NotNull TopLevelWindow window) {
    SwtThread.checkSwtThread();
    windows.add(window);
  }

  void unregister(@NotNull TopLevelWindow window) {
    SwtThread.checkSwtThread();
    windows.remove(window);
    if (exitWithLastWindow && windows.isEmpty()) {
      end();
    }
  }

  /**
   * From now on closing the last window ends the program as Exit does.
   */
  void exitWithLastWindow() {
    exitWithLastWindow = true;
  }

  /**
   * Ends the event loop: the display is disposed once the events queued before have run.
   */
  void end() {
    if (!ending) {
      ending = true;
      display.asyncExec(display::dispose);
    }
  }

  /**
   * Brings the most recently opened window that is still open to the front.
   */
  public void activate() {
    SwtThread.checkSwtThread();
    for (int i = windows.size() - 1; i >= 0; i--) {
      Shell shell = windows.get(i).getShell();
      if (shell != null && !shell.isDisposed() && shell.isVisible()) {
        if (shell.getMinimized()) {
          shell.setMinimized(false);
        }
        shell.setActive();
        return;
      }
    }
  }
}
