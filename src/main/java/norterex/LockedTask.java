package norterex;

/**
 * The scheduler's idle timer. It processes the idle tasks under the scheduler's lock.
 */
class LockedTask extends RestartableTimer {
	final BackgroundTaskScheduler owner;

	LockedTask(BackgroundTaskScheduler owner, boolean repeating) {
		super(repeating);
		this.owner = owner;
	}

	@Override
	protected void fire() {
		synchronized (owner) {
			owner.processIdleTasks();
		}
	}
}
