/*
 * Abstract task that runs the subclass's doWork inside the updater's busy state. A true result
 * schedules a refresh through the shell; an AppException is only logged as a cancellation, while
 * any other BaseAppException is logged and shown to the user through the shell.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class TaskRunner implements Task {

    final AsyncUpdater updater;

    private final ShellSource scheduler;

    protected abstract boolean doWork(@NotNull CancelCheck cancelCheck)
            throws BaseAppException;

    public TaskRunner(
            AsyncUpdater u,
            ShellSource c) {
        this.updater = u;
        this.scheduler = c;
    }

    public final void execute(@NotNull CancelCheck cancelCheck) {
        try {
            boolean expectActivity;

            updater.beginBusy();
            try {
                expectActivity = doWork(cancelCheck);
            } finally {
                // In finally, so the busy counter and wait cursor are reset even when doWork
                // throws.
                updater.endBusy();
            }

            if (expectActivity) {
                scheduler.runWithShell(new RefreshOnSuccess(this));
            }
        } catch (AppException e) {
            Logs.LOG.warn("Operation cancelled.");
            Logs.LOG.debug(e.getMessage(), e);
        } catch (BaseAppException e) {
            Logs.LOG.error(e.getMessage(), e);

            scheduler.runWithShell(new ReportFailure(this, e));
        }
    }
}
