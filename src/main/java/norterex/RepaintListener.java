package norterex;

/** Redraws the table on refresh. */
final class RepaintListener implements Refreshable {

    final ColumnTable host;

    RepaintListener(ColumnTable host) {
        this.host = host;
    }

    /**
     * Redraws the whole table on every refresh notification.
     */
    public void refresh() {
        host.redraw2();
    }
}
