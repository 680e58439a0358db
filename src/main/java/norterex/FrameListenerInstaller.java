package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs on the SWT thread and follows the frame's shell: deactivating it makes the frame inactive,
 * minimizing it makes it minimized, activating or restoring it puts it back in use. A disposed
 * frame is unregistered from all its files.
 */
final class FrameListenerInstaller implements Runnable {
	final BackgroundTaskScheduler scheduler;
	final ManagedWindow frame;

	FrameListenerInstaller(BackgroundTaskScheduler scheduler, ManagedWindow frame) {
		this.scheduler = scheduler;
		this.frame = frame;
	}

	public void run() {
		final Shell shell = frame.getShell();
		final Listener listener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Deactivate:
					scheduler.setIdleLevel(frame, shell.getMinimized() ? IdleLevel.MINIMIZED : IdleLevel.INACTIVE);
					break;
				case SWT.Iconify:
					scheduler.setIdleLevel(frame, IdleLevel.MINIMIZED);
					break;
				case SWT.Activate:
				case SWT.Deiconify:
					scheduler.setIdleLevel(frame, null);
					break;
				case SWT.Dispose:
					scheduler.unregisterAll(frame);
					break;
				}
			}
		};
		shell.addListener(SWT.Deactivate, listener);
		shell.addListener(SWT.Iconify, listener);
		shell.addListener(SWT.Activate, listener);
		shell.addListener(SWT.Deiconify, listener);
		shell.addListener(SWT.Dispose, listener);
	}
}
