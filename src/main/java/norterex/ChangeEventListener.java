/*
 * Passes repository notifications on to a ChangesModel. Repository, local and other events each
 * schedule a model refresh, while phase events and event sets are ignored.
 */
package norterex;

import java.util.Set;

class ChangeEventListener implements RepositoryEventListener {
    final ChangesModel model;

    ChangeEventListener(final ChangesModel model) {
        this.model = model;
    }

    @Override
    public void onEvent(final Phase scope) {
    }

    @Override
    public void onRepositoryEvent(final Repository repository) {
        // scheduleRefresh asserts that it is not on the SWT thread, so these callbacks are
        // expected to arrive from other threads.
        this.model.scheduleRefresh();
    }

    @Override
    public void onLocalEvent(final LocalEvent event) {
        this.model.scheduleRefresh();
    }

    @Override
    public void onEventSet(final Phase scope, final Set set) {
    }

    @Override
    public void onOtherEvent(final RepositoryEvent event) {
        // Other events are handled as repository events and schedule a refresh.
        this.model.scheduleRefresh();
    }
}
