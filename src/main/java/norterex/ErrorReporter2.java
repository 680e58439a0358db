/*
 * Shows a failed command's exception through ErrorReporter with the job's monitor.
 * RefreshingOperation hands it to SwtThread.runAsync, so the display happens outside execute.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ErrorReporter2 implements Runnable {
	public void run() {
		ErrorReporter.showError(this.error, false, this.callback);
	}

	ErrorReporter2(@NotNull RefreshingOperation ai2, @NotNull BaseAppException e_, @NotNull ProgressMonitor monitor_) {
		this.owner = ai2;
		this.error = e_;
		this.callback = monitor_;
	}

	final BaseAppException error;

	final ProgressMonitor callback;

	final RefreshingOperation owner;
}
