package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Exits the application: closes every open window, then disposes the display, which ends the
 * event loop of the launcher. On macOS the application menu provides this, so only the other
 * platforms register it.
 */
public final class ShellDialogAction extends BaseAction {
    private final ParentShell shell;

    public ShellDialogAction(@NotNull ParentShell shell) {
        super("Exit");
        this.shell = shell;
    }

    @Override
    protected void performAction() {
        SwtThread.checkSwtThread();
        // Closing lets each window run its close handling before the display goes away.
        for (TopLevelWindow window : shell.getWindows()) {
            final Shell windowShell = window.getShell();
            if (windowShell != null && !windowShell.isDisposed()) {
                windowShell.close();
            }
        }
        shell.getDisplay().dispose();
    }
}
