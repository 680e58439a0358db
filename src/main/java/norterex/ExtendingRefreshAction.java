/*
 * Refresh task that ChangesPanel runs when its cache has no head yet. execute asks the presenter
 * to extend its revisions from an empty list, then returns an ExtendCallback that reloads the log
 * model.
 */
package norterex;

import java.util.Collections;

class ExtendingRefreshAction extends Logs {
    final ChangesPanel changesPanel;

    ExtendingRefreshAction(final ChangesPanel changesPanel, final ShellSource shellSource) {
        super(shellSource);
        this.changesPanel = changesPanel;
    }

    @Override
    protected ShellConsumer execute(final ProgressReporter progressReporter, final CancelCheck cancelCheck, final ProgressMonitor progressMonitor) {
        // All three arguments must be non-null, although none of them is used further.
        if (progressReporter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (cancelCheck == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (progressMonitor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.changesPanel.presenter.updateRevisions(Collections.emptyList(), RefreshMode.EXTEND);
        return new ExtendCallback(this);
    }
}
