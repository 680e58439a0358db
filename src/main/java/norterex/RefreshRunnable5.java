/*
 * Deferred refresh task: clears the owner's pending marker, then refreshes unless its window is
 * disposed.
 */
package norterex;

class RefreshRunnable5 implements Runnable {
	
	final FullScreenView owner;
	
	RefreshRunnable5(FullScreenView owner) {
		this.owner = owner;
	}

	public void run() {
		owner.pendingRefresh = null;
		if (!owner.window.isDisposed()) {
			owner.refresh();
		}
	}
}
