/*
 * Runs an action on the SWT display after a delay, and by default again after each run until
 * stopped. The pending DelayedRunnableTask in timerTask marks the timer as live. A task that fires
 * after stop or restart is no longer current and does nothing.
 */
package norterex;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class DelayedRunnable {

	final Runnable action;
	Runnable timerTask;
	boolean repeating;
	private final Display display;
	private int delay;

	public DelayedRunnable(int delay, @NotNull Runnable action, @NotNull Display display) {
		this.repeating = true;
		this.delay = delay;
		this.action = action;
		this.display = display;
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	public void start() {
		SwtThread.checkSwtThread();
		timerTask = new DelayedRunnableTask(this);
		display.timerExec(delay, timerTask);
	}

	public void stop() {
		SwtThread.checkSwtThread();
		if (timerTask != null) {
			// A negative delay makes timerExec cancel the pending timer instead of scheduling it.
			display.timerExec(-1, timerTask);
		} // else timer was already fired
		timerTask = null;
	}

	public boolean isRunning() {
		return timerTask != null;
	}

}
