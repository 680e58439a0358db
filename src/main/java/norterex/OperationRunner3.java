/*
 * Opens an AboutPanel on the SWT thread and allows only one such run at a time; current holds the
 * monitor of the run in progress and is null otherwise.
 */
package norterex;

public final class OperationRunner3 {
    private final AppDirs context;
    private final Configuration listener;
    private final LicenseTypes factory;

    private ProgressMonitor current;

    public OperationRunner3(AppDirs context, Configuration listener, LicenseTypes factory) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (factory == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.context = context;
        this.listener = listener;
        this.factory = factory;
    }

    public void execute(ProgressMonitor monitor) {
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        SwtThread.checkSwtThread();

        // A call that arrives while open() is still running shows a warning about the running
        // monitor and returns without opening a second panel.
        if (current != null) {
            RunningOperationWarning.show(current);
            return;
        }
        current = monitor;
        try {
            new AboutPanel(context, listener, factory, monitor).open();
        }
        finally {
            // Reset in finally so a failing open does not block later runs.
            current = null;
        }
    }
}
