/*
 * Calls the owner's onLoad once on the SWT thread, after a delay set through Display.timerExec.
 * cancel only clears the active flag: the timer still fires, but run then returns without loading.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

final class DelayedLoadTask implements Runnable {
	private final String ids;
	private final String fingerprint;
	private final int delay;
	private boolean active;
	final AsyncView owner;

	public DelayedLoadTask(final AsyncView owner, final String ids,
			final String fingerprint, final int delay) {
		this.owner = owner;

		this.active = true;
		this.ids = ids;
		this.fingerprint = fingerprint;
		this.delay = delay;
	}

	@Override
	public synchronized void run() {
		SwtThread.checkSwtThread();

		if (!this.active) {
			return;
		}

		this.owner.onLoad(this.ids, this.fingerprint);
	}

	public void cancel() {
		SwtThread.checkSwtThread();
		this.active = false;
	}

	public void schedule() {
		SwtThread.checkSwtThread();
		// Display.getCurrent is non-null only on a UI thread, which is why the thread check comes
		// first.
		Display.getCurrent().timerExec(this.delay, this);
	}
}
