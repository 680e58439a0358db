/*
 * Timer callback that runs the owner's action only while it is still the owner's current task,
 * then reschedules if repeating.
 */
package norterex;

class DelayedRunnableTask implements Runnable {

	final DelayedRunnable owner;

	DelayedRunnableTask(DelayedRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.timerTask != this) {
			return;
		}
		owner.timerTask = null;
		owner.action.run();
		if (owner.repeating) {
			// use the passed delay from constructor
			owner.start();
		}
	}

}
