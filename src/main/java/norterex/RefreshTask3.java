/*
 * Runnable that fires its manager's refreshNotifier with the manager; scheduleRefresh runs it on
 * the SWT thread.
 */
package norterex;

class RefreshTask3 implements Runnable {
    final RefSelectionManager owner;

    RefreshTask3(RefSelectionManager r) {
        this.owner = r;
    }

    public void run() {
        this.owner.refreshNotifier.fire(this.owner);
    }
}
