/*
 * Runs the view's refresh listeners later, but only when the run is still current and the view is
 * not disposed.
 */
package norterex;

class DeferredRefreshTask implements Runnable {
	private final int token;
	final ColumnTable tableView;

	DeferredRefreshTask(final ColumnTable tableView) {
		this.tableView = tableView;
		this.token = this.tableView.timerTicks;
	}

	public void run() {
		// A newer schedule has changed timerTicks, for example token 4 against 5, so this run is
		// stale.
		if (this.token != this.tableView.timerTicks) {
			return;
		}

		if (this.tableView.isDisposed2()) {
			return;
		}

		this.tableView.runRefreshListeners();
	}
}
