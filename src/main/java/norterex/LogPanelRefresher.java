package norterex;

class LogPanelRefresher implements Runnable {

	final LogPanel panel;

	LogPanelRefresher(LogPanel p) {
		panel = p;
	}

	public void run() {
		// Skips the hide when isDisposed6 reports true.
		if (panel.refresher.isDisposed6()) {
			return;
		}
		panel.refresher.hide();
	}
}
