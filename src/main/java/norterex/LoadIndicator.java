package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.jetbrains.annotations.NotNull;

/**
 * The busy control of a view that loads in the background, and the state of its loads: how many
 * were begun and not ended on the SWT thread, and whether a job is running.
 */
final class LoadIndicator {
	private int pendingLoads;
	private volatile boolean loading;
	private Label label;

	LoadIndicator(@NotNull ViewFactory owner, boolean numberEntry) {
	}

	void beginLoad() {
		pendingLoads++;
	}

	void endLoad() {
		pendingLoads--;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Called once the busy control is shown; it then tells that loading is still going on.
	 */
	void complete() {
		if (label != null && !label.isDisposed()) {
			label.setText(pendingLoads > 1 ? "Loading (" + pendingLoads + ")..." : "Loading...");
		}
	}

	/**
	 * The busy control: a label and a running progress bar.
	 */
	@NotNull
	Control create(boolean determinate, @NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		composite.setLayout(new GridLayout(1, false));
		label = new Label(composite, SWT.NONE);
		label.setText("Loading...");
		ProgressBar bar = new ProgressBar(composite, SWT.HORIZONTAL | (determinate ? SWT.NONE : SWT.INDETERMINATE));
		bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return composite;
	}
}
