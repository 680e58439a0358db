/*
 * Context menu action that reloads the log in the background, always forcing a reload even when no
 * refs changed.
 */
package norterex;

/**
 * Action to refresh the log view.
 */
class RefreshAction extends BaseAction {
    final LogController owner;

    RefreshAction(LogController controller, String text) {
        super(text);
        owner = controller;
    }

    @Override
    protected void performAction() {
        owner.refreshInBackground(true);
    }
}
