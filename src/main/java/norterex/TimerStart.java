/*
 * Posted by DisplayTimer.request; on the SWT thread it arms display.timerExec with the timer's
 * tick.
 */
package norterex;

class TimerStart implements Runnable {

	final DisplayTimer timer;

	TimerStart(DisplayTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		synchronized (timer) {
			timer.display.timerExec(timer.delayMillis, timer.tick);
		}
	}

}
