package norterex;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer that fires on its own daemon thread once the delay has passed after start. Starting it
 * again restarts the countdown; cancel stops it. A repeating timer keeps firing at the delay.
 */
public abstract class RestartableTimer {
	private final boolean repeating;
	private int delayMillis;
	private Timer timer;  // SYNC ON this
	private TimerTask pending;  // SYNC ON this

	protected RestartableTimer(boolean repeating) {
		this.repeating = repeating;
	}

	/**
	 * Runs on the timer thread, without this timer's lock held.
	 */
	protected abstract void fire();

	/**
	 * Takes effect on the next start.
	 */
	public synchronized void setDelay(int delayMillis) {
		this.delayMillis = delayMillis;
	}

	public synchronized void start() {
		cancel();
		if (timer == null) {
			timer = new Timer(getClass().getName(), true);
		}
		pending = new Tick(this);
		if (repeating) {
			timer.schedule(pending, delayMillis, Math.max(1, delayMillis));
		} else {
			timer.schedule(pending, delayMillis);
		}
	}

	/**
	 * A tick that has already begun still completes.
	 */
	public synchronized void cancel() {
		if (pending != null) {
			pending.cancel();
			pending = null;
		}
	}

	private static final class Tick extends TimerTask {
		private final RestartableTimer owner;

		Tick(RestartableTimer owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			owner.fire();
		}
	}
}
