package norterex;

import java.util.List;

/**
 * The tasks that became runnable together; they run one after the other on the scheduler's task
 * runner.
 */
final class IdleTaskBatch implements Runnable {
	final BackgroundTaskScheduler scheduler;
	private final List tasks;

	IdleTaskBatch(BackgroundTaskScheduler scheduler, List tasks) {
		this.scheduler = scheduler;
		this.tasks = tasks;
	}

	public void run() {
		for (Runnable task : (List<Runnable>) this.tasks) {
			BackgroundTaskScheduler.LOG.debug("Running idle task " + task + ".");
			task.run();
		}
	}

	@Override
	public String toString() {
		return "IdleTaskBatch" + this.tasks;
	}
}
