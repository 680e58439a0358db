/*
 * Forwards each table change notice to its tab's onRefresh.
 */
package norterex;

class TabRefreshListener implements Notifiable {
    final LogTab tab;

    TabRefreshListener(LogTab tab) {
        this.tab = tab;
    }

    public void notifyChanged() {
        tab.onRefresh();
    }
}
