/*
 * Runs on the SWT thread after each revision and completes the view unless the view reports it is
 * pending.
 */
package norterex;

class RefreshTask6 implements Runnable {
    final RefLoader owner;
    
    RefreshTask6(final RefLoader owner) {
        this.owner = owner;
    }
    
    public void run() {
        if (owner.view.isPending()) {
            return;
        }
        owner.view.complete();
    }
}
