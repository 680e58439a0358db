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
 * Shows a title, a message and a progress bar while a task of the page runs in the background;
 * hidden again when the task has finished.
 */
final class ProgressPanel extends SetupPanel {
	private final boolean determinate;
	@NotNull
	private final DetailsSettings executor;
	private Label titleLabel;
	private Label messageLabel;

	ProgressPanel(@NotNull SetupPageBase page, boolean determinate, @NotNull DetailsSettings executor) {
		super(page);
		this.determinate = determinate;
		this.executor = executor;
	}

	@NotNull
	@Override
	protected Control create(@NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		composite.setLayout(new GridLayout(1, false));
		titleLabel = new Label(composite, SWT.NONE);
		titleLabel.setFont(SwtThread.getResources().getBoldFont());
		messageLabel = new Label(composite, SWT.WRAP);
		messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		ProgressBar bar = new ProgressBar(composite, SWT.HORIZONTAL | (determinate ? SWT.NONE : SWT.INDETERMINATE));
		bar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		return composite;
	}

	/**
	 * Must be called on the SWT thread; the task runs on the executor.
	 */
	void runWithProgress(@NotNull String title, @NotNull String message, @NotNull final Runnable task) {
		titleLabel.setText(title);
		messageLabel.setText(message);
		page.showPanel(this);
		executor.execute(new Runnable() {
			public void run() {
				try {
					task.run();
				} finally {
					SwtThread.runAsync(new Runnable() {
						public void run() {
							hide();
						}
					});
				}
			}
		});
	}
}
