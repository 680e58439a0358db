/*
 * Deferred refresh of one view, followed by the merge view's views and its status bar.
 */
package norterex;

class DebouncedRefreshTask implements Runnable {
	final DebouncedRefresher refresher;
	
	DebouncedRefreshTask(DebouncedRefresher refresher) {
		super();
		
		this.refresher = refresher;
	}

	public void run() {
		// The task runs later, so the view may already be disposed by then.
		if (refresher.view.isDisposed()) {
			return;
		} else {
			refresher.view.refreshAll();
			refresher.owner.updateViews();
			refresher.owner.statusBar.reset();
		}
	}
}
