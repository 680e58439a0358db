package norterex;

import org.eclipse.swt.widgets.Display;

import org.jetbrains.annotations.NotNull;

/**
 * A requestable timer that runs its callback {@link #fire} on the
 * display's thread.
 *
 * The callback is not run unless it was {@link #request requested}.
 * If {@link #request} is called while the timer is already scheduled,
 * a repeating timer is started again after it has expired.
 */
public abstract class DisplayTimer {

	final Display display;
	final int delayMillis;
	private final boolean repeating;
	final Runnable tick = new TimerTick(this);

	/**
	 * True from request() until the tick that fires or drops the callback.
	 */
	boolean scheduled;  // SYNC ON this
	boolean pending;  // SYNC ON this
	private boolean requested;  // SYNC ON this

	public DisplayTimer(int delayMillis, boolean repeating) {
		// Binds to the display of the calling thread.
		this(delayMillis, repeating, Display.getCurrent());
		SwtThread.init();
	}

	public DisplayTimer(int delayMillis, boolean repeating, @NotNull Display display) {
		this.delayMillis = delayMillis;
		this.repeating = repeating;
		this.display = display;
	}

	protected abstract void fire();

	/**
	 * Requests to run the callback after the delay.
	 * This can be called from any thread.
	 */
	public final void request() {
		synchronized (this) {
			requested = true;
			// While already scheduled, a repeating timer only remembers to wait one more delay; a
			// non-repeating one just keeps the existing tick.
			if (scheduled)
				pending = repeating;
			else {
				scheduled = true;
				// timerExec must be called on the display thread, so the start is posted there.
				SwtThread.runAsync(new TimerStart(this));
			}
		}
	}

	/**
	 * Runs the callback immediately.
	 * Must be called from the SWT thread.
	 */
	public final void runNow() {
		SwtThread.checkSwtThread();
		synchronized (this) {
			requested = true;
		}
		runIfRequested();
	}

	/**
	 * Stops the timer.
	 * This can be called from any thread.
	 */
	public final void reset() {
		synchronized (this) {
			// A tick that is still queued sees scheduled false and returns without firing.
			scheduled = false;
		}
	}

	/**
	 * Actual implementation that must be run from the SWT thread.
	 */
	void runIfRequested() {
		SwtThread.checkSwtThread();
		synchronized (this) {
			if (!requested)
				return;
			requested = false;
			scheduled = false;
		}
		try {
			fire();
		}
		finally {
			synchronized (this) {
				// A request made during fire() schedules another tick after the delay.
				if (requested) {
					scheduled = true;
					display.timerExec(delayMillis, tick);
				}
			}
		}
	}

}
