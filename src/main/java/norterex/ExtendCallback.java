/*
 * Returned by ExtendingRefreshAction. When accepted, it rejects a null monitor and then reloads
 * the panel's log model.
 */
package norterex;

class ExtendCallback implements ShellConsumer {
    final ExtendingRefreshAction action;

    ExtendCallback(final ExtendingRefreshAction action) {
        this.action = action;
    }

    public void accept(final ProgressMonitor progressMonitor) {
        if (progressMonitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.action.changesPanel.logModel.reload();
    }
}
