/*
 * Start runnable that ProjectRefreshTask.perform runs just before a local refresh; it records the
 * task as the owning thread's current task.
 */
package norterex;

class ScheduledRefreshRunnable implements Runnable {

    final ProjectRefreshTask task;
    final RefreshThread owner;

    ScheduledRefreshRunnable(RefreshThread owner, ProjectRefreshTask task) {
        this.owner = owner;
        this.task = task;
    }

    public void run() {
        this.owner.setCurrentTask(this.task);
    }
}
