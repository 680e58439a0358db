/*
 * Runnable that rebuilds the owning model's list; scheduleRefresh runs it on the SWT thread.
 */
package norterex;

class RefreshTask4 implements Runnable {
    final PushableCommitsModel owner;

    RefreshTask4(PushableCommitsModel model) {
        owner = model;
    }

    @Override
    public void run() {
        owner.rebuildCommits();
    }
}
