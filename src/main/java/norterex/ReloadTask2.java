/*
 * Runnable that asks its status entry to refresh its owner.
 */
package norterex;

class ReloadTask2 implements Runnable {
	final SyncStatusEntry owner;
	
	ReloadTask2(SyncStatusEntry entry) {
		super();
		
		this.owner = entry;
	}

	public void run() {
		owner.refreshOwner();
	}
}
