package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

/**
 * Runs on the SWT thread once the application context exists: a click on the tray icon opens a
 * project window. Without a system tray nothing happens.
 */
class TrayCreator implements Runnable {

	final AppContext context;

	final Display display;

	final MainLauncher application;

	TrayCreator(final MainLauncher application, final AppContext context, final Display display) {
		this.application = application;
		this.context = context;
		this.display = display;
	}

	public void run() {
		final Tray tray = display.getSystemTray();
		if(tray == null) {
			return;
		}
		for(TrayItem item : tray.getItems()) {
			item.addListener(SWT.DefaultSelection, new Listener() {
				public void handleEvent(Event event) {
					context.getWorkspaceInstance().clearRegistry();
				}
			});
		}
	}
}
