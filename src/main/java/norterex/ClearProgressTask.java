/*
 * Runnable that, when run, switches the panel's clone label to the busy image; the panel's delayed
 * refresher runs it.
 */
package norterex;

class ClearProgressTask implements Runnable {
    final CloneStatusPanel owner;

    ClearProgressTask(CloneStatusPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.cloneLabel.setImage(Icons.getBusyImage());
    }
}
