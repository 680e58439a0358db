/*
 * Runnable that calls the panel's refresh; refresh posts it to the SWT thread when called from
 * another thread.
 */
package norterex;

class UpdateStatusTask implements Runnable {
    final CloneStatusPanel owner;

    UpdateStatusTask(CloneStatusPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.refresh();
    }
}
