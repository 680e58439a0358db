package norterex;

class LogPanelRefresher implements Runnable {

	final LogPanel panel;

	LogPanelRefresher(LogPanel p) {
		panel = p;
	}

	public void run() {
		// Skips the hide when isBarDisposed reports true.
		if (panel.refresher.isBarDisposed()) {
			return;
		}
		panel.refresher.hide();
	}
}
