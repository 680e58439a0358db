/*
 * A progress reporter with a label and a progress bar, both built by createControl. Messages go
 * into the label under CHANGE_ORDER, and the label is bound to the status host with REFRESH_ORDER.
 * scheduleRefresh hides the bar through LogPanelRefresher, skipping the hide when the bar is
 * disposed.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * createControl must run before setMessage or setProgress, because both use the fields it sets.
 */
final class LogPanel implements ProgressReporter {
	private static final Comparable CHANGE_ORDER = new OrderKey(1);

	private static final Comparable REFRESH_ORDER = new OrderKey(2);

	private FormField table;

	/**
	 * Package-private so LogPanelRefresher can reach the bar.
	 */
	TaskBarProgress refresher;

	public LogPanel() {
	}

	public void setMessage(String text) {
		table.putValue(CHANGE_ORDER, text);
	}

	public void setProgress(long current, long total) {
		refresher.update(current, total);
	}

	public Control createControl(StatusHost context, Composite composite) {
		FormBuilder builder = new FormBuilder(composite);
		table = builder.addLabel(LogStrings.getProgressLabel());
		refresher = new TaskBarProgress(builder.getComposite());
		builder.addProgressBar(refresher);
		Control c = builder.getCompositeAfterLayout();
		StatusBinding.bind(context, table, REFRESH_ORDER);
		return c;
	}

	public void scheduleRefresh() {
		// Hands off to SwtThread.runSync; LogPanelRefresher does the hide.
		SwtThread.runSync(new LogPanelRefresher(this));
	}
}
