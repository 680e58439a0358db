package norterex;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * One part of a setup page. It adds itself to the page when created; the page builds the parts
 * one below the other, in that order.
 */
abstract class SetupPanel {
	@NotNull
	protected final SetupPageBase page;
	private Control control;

	protected SetupPanel(@NotNull SetupPageBase page) {
		this.page = page;
		page.addPanel(this);
	}

	@NotNull
	protected abstract Control create(@NotNull Composite parent);

	@NotNull
	final Control createControl(@NotNull Composite parent) {
		control = create(parent);
		control.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		return control;
	}

	/**
	 * A hidden part takes no space.
	 */
	void setVisible(boolean visible) {
		if (control == null || control.isDisposed()) {
			return;
		}
		control.setVisible(visible);
		((GridData) control.getLayoutData()).exclude = !visible;
		control.getShell().layout(true, true);
	}

	public void hide() {
		setVisible(false);
	}
}
