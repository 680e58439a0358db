/*
 * Runs the owning DelayedTask's current task under the owner's lock, so schedule waits instead of
 * replacing the task mid-run.
 */
package norterex;

class DelayedTaskTimer extends DisplayTimer {

	final DelayedTask owner;

	DelayedTaskTimer(DelayedTask owner, int delay, boolean repeat) {
		super(delay, repeat);
		this.owner = owner;
	}

	@Override
	protected void fire() {
		synchronized (owner) {
			owner.task.run();
		}
	}

}
