package norterex;

/**
 * Shows the tray icon on the SWT thread.
 */
class TrayIconTask implements Runnable {

	final TrayIcon trayIcon;

	final MainLauncher application;

	TrayIconTask(final MainLauncher application, final TrayIcon trayIcon) {
		this.application = application;
		this.trayIcon = trayIcon;
	}

	public void run() {
		trayIcon.install();
	}
}
