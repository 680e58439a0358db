/*
 * Stores the latest task and runs it after the delay on the SWT thread through a repeating
 * DelayedTaskTimer, or passes it to SwtThread.runSync when the delay is zero.
 */
package norterex;

public final class DelayedTask {

	private final DisplayTimer timer;
	private final int delay;
	Runnable task;  // SYNC ON this

	public DelayedTask(int delay) {
		this.delay = delay;
		timer = new DelayedTaskTimer(this, delay, true);
	}

	public void schedule(Runnable task) {
		synchronized (this) {
			this.task = task;
		}
		if (delay == 0) {
			SwtThread.runSync(new TaskRunnable(this, task));
		}
		else
			timer.request();
	}

}
