/*
 * Background task that runs the owning runner's operation and then either finishes the runner or
 * passes its notification on. A BaseAppException is logged, shown through ErrorReporter, and ends
 * the task with neither step taken.
 */
package norterex;

class ExecuteTask implements BackgroundTask {
    final Notification action;
    final PerformAction owner;

    ExecuteTask(PerformAction owner, Notification action) {
        this.owner = owner;
        this.action = action;
    }

    public ShellConsumer execute(Object data, ProgressReporter reporter, CancelCheck cancelCheck, ProgressMonitor monitor) {
        if (data == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (reporter == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (cancelCheck == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (monitor == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            boolean runResult;

            try {
                // owner.owner is the runner, and its own cancelCheck is used; the cancelCheck
                // argument is only null-checked.
                runResult = this.owner.owner.execute(this.owner.owner.cancelCheck, monitor);
            } catch (BaseAppException largerEx) {
                ExecuteTask.LOG.error(largerEx.getMessage(), largerEx);
                ErrorReporter.showError(largerEx, false, monitor);
                return null;
            }

            // A false result hands the action to OperationRunner.access$200, and a true result
            // calls finish. Every path returns null.
            if (!runResult) {
                OperationRunner.access$200(this.owner.owner, this.action);
            } else {
                this.owner.owner.finish();
            }

            return null;
        }
    }
}
