package norterex;

/**
 * Run on the SWT thread: hands the tasks whose frames are all idle to the task runner, under the
 * scheduler's lock.
 */
final class IdleViewController implements Runnable {
	final BackgroundTaskScheduler scheduler;

	IdleViewController(BackgroundTaskScheduler scheduler) {
		this.scheduler = scheduler;
	}

	public void run() {
		synchronized (this.scheduler) {
			this.scheduler.processIdleTasks();
		}
	}
}
