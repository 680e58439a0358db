/*
 * Handles expiry of the display timer. A tick is ignored if reset has cleared scheduled. If a
 * repeating timer was requested again meanwhile, it re-arms once. Otherwise runIfRequested runs
 * outside the lock.
 */
package norterex;

class TimerTick implements Runnable {

	final DisplayTimer timer;

	TimerTick(DisplayTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		synchronized (timer) {
			if (!timer.scheduled)
				return;
			timer.scheduled = false;
			if (timer.pending) {
				timer.pending = false;
				synchronized (timer) {
					timer.scheduled = true;
					timer.display.timerExec(timer.delayMillis, timer.tick);
				}
				return;
			}
		}
		timer.runIfRequested();
	}

}
