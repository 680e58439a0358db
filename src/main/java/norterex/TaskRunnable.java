/*
 * Runnable that DelayedTask hands to SwtThread.runSync; run just calls the wrapped task.
 */
package norterex;

class TaskRunnable implements Runnable {

	final Runnable task;
	final DelayedTask owner;

	TaskRunnable(DelayedTask owner, Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		task.run();
	}

}
