/*
 * Applies a wrapped task result only when the wrapper's table has no rows: accept then passes the
 * monitor to the inner result, if there is one, and restarts the panel's controller; otherwise it
 * does nothing.
 */
package norterex;

class RefreshingResult implements ShellConsumer {
    final ShellConsumer inner;
    final GuardedBranchSource owner;

    RefreshingResult(GuardedBranchSource owner, ShellConsumer inner) {
        this.owner = owner;
        this.inner = inner;
    }

    public void accept(ProgressMonitor progressMonitor) {
        if(progressMonitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(!this.owner.table.hasRows()) {
            // A null inner result is skipped, yet the controller is still restarted.
            if(this.inner != null) {
                this.inner.accept(progressMonitor);
            }

            this.owner.owner.selectionHelper.start();
        }
    }
}
