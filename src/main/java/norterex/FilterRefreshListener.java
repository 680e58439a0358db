/*
 * Forwards a table refresh notification to the FilterControl, which then copies the table's
 * selection into the panel.
 */
package norterex;

class FilterRefreshListener implements Notifiable {

    final CommitFilter owner;
    final FilterControl panel;

    FilterRefreshListener(final FilterControl panel, final CommitFilter filter) {
        this.panel = panel;
        owner = filter;
    }

    @Override
    public void notifyChanged() {
        panel.refreshFromSelection();
    }
}
