/*
 * Load view that switches a ContentPanel between the load indicator's control and a control made
 * by WidgetFactory.wrap from the panel. createControl must run before load, because onLoad and
 * ShowControlTask use the panel and the controls it creates. load takes the delayed path. If the
 * load is still running when the delay ends, onLoad shows the indicator. When the load finishes,
 * onReady switches to the control recorded by onLoad and cancels any delayed onLoad still pending.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FormView extends AsyncView {
	private Control outerControl;
	private Control innerControl;
	ContentPanel contentPanel;
	/**
	 * Null until the first onLoad. In that case onReady passes null, and ShowControlTask leaves
	 * the panel as it is.
	 */
	private Control displayedControl;

	public FormView(final DetailsSettings context,
			final boolean numberEntry, final ViewFactory viewFactory,
			final ShellSource gate) {
		super(context, numberEntry, viewFactory, gate);
		if (context == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		if (viewFactory == null) {
			throw new IllegalArgumentException(
					"Argument 2 for @NotNull parameter must not be null");
		}
		if (gate == null) {
			throw new IllegalArgumentException(
					"Argument 3 for @NotNull parameter must not be null");
		}
	}

	@Override
	protected final void onLoad(final String ids, final String fingerprint) {
		this.contentPanel.show(this.innerControl);
		this.loader.complete();
		// Locked because onReady reads this field under the same lock.
		synchronized (this) {
			this.displayedControl = this.outerControl;
		}
	}

	@Override
	protected final void onReady() {
		Control showBusy;
		synchronized (this) {
			showBusy = this.displayedControl;
		}

		SwtThread.runSync(new ShowControlTask(this, showBusy));
	}

	public final Control createControl(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		this.contentPanel = new ContentPanel(parent);

		this.outerControl = WidgetFactory.wrap(this.contentPanel);

		this.innerControl = this.loader.create(false, this.contentPanel);

		return this.contentPanel;
	}

	public final void load(final LoadAction loadAction) {
		if (loadAction == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		runLoad("", "", loadAction, false);
	}
}
