/*
 * Background task that runs LogController.loadItems with the stored forced flag. It ignores the
 * reporter, the cancel check and the monitor, and returns the SelectionApplier for the caller to
 * apply.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RefreshOperation extends Logs {
    final boolean refresh;
    final LogController owner;

    RefreshOperation(LogController controller, ShellSource source, boolean refresh) {
        super(source);
        owner = controller;
        this.refresh = refresh;
    }

    @Override
    protected ShellConsumer execute(
            @NotNull ProgressReporter reporter,
            @NotNull CancelCheck cancelCheck,
            @NotNull ProgressMonitor parent
    ) throws BaseAppException {
        return owner.loadItems(refresh);
    }
}
