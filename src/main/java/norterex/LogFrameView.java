/*
 * Progress monitor for a LogFrame that reports cancellation once the frame is disposed and
 * schedules a status bar refresh after each finish.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class LogFrameView extends AsyncProgressMonitor {
	final @NotNull LogFrame owner;

	LogFrameView(LogFrame owner, ProgressReporter delegate) {
		super(delegate);
		this.owner = owner;
	}

	@Override
	protected boolean isCancelled2() {
		return owner.isDisposed();
	}

	@Override
	public void finish() {
		super.finish();
		owner.statusBar.scheduleRefresh();
	}
}
