/*
 * Job start and stop callbacks on the SWT thread that switch the frame's busy indicator on and off
 * and set or finish its progress message.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class LogLockHandler implements JobListener {
	final @NotNull LogFrame owner;

	LogLockHandler(LogFrame owner) {
		this.owner = owner;
	}

	public void onStart() {
		SwtThread.checkSwtThread();

		if (owner.isDisposed()) {
			LogFrame.LOG.debug("Ignore lock()-request as frame has already been disposed.");
			return;
		}

		Assertions.assertTrue(!owner.busyIndicator.getEnabled());
		owner.busyIndicator.setEnabled(true);
		owner.progressView.setMessage("Please wait");
	}

	public void onStop() {
		SwtThread.checkSwtThread();
		Assertions.assertTrue(owner.busyIndicator.getEnabled());
		// Progress is finished even after disposal; only the indicator update is skipped.
		owner.progressView.finish();

		if (owner.isDisposed()) {
			return;
		}

		owner.busyIndicator.setEnabled(false);
	}
}
