/*
 * Run through the shell after a task failed; it shows the captured exception with ErrorReporter on
 * the given monitor.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ReportFailure implements ShellConsumer {

    final TaskRunner owner;
    final BaseAppException failure;

    ReportFailure(TaskRunner r, BaseAppException f) {
        this.owner = r;
        this.failure = f;
    }

    public void accept(@NotNull ProgressMonitor monitor) {
        ErrorReporter.showError(failure, false, monitor);
    }
}
