package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * The header of a wizard: the page title in bold (the wizard title while no page has one), below
 * it the page description, or the message while one is shown, and the icon on the right. Values
 * set before the control exists are shown once it is created.
 */
final class WizardHeader {
	private final Image icon;
	private String title;
	private String pageTitle;
	private String description;
	private String message;
	private Label titleLabel;
	private Label textLabel;

	WizardHeader(String title, String description, Image icon) {
		this.title = title;
		this.description = description;
		this.icon = icon;
	}

	@NotNull
	public Control createControl(@NotNull Composite parent) {
		final Composite composite = WidgetFactory.createComposite(parent);
		final GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);

		titleLabel = new Label(composite, SWT.NONE);
		titleLabel.setFont(SwtThread.getResources().getBoldFont());
		titleLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		final Label iconLabel = new Label(composite, SWT.NONE);
		if (icon != null) {
			iconLabel.setImage(icon);
		}
		iconLabel.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false, 1, 2));

		textLabel = new Label(composite, SWT.WRAP);
		textLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		update();
		return composite;
	}

	public void setTitle(String title) {
		this.title = title;
		update();
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
		update();
	}

	public void setDescription(String description) {
		this.description = description;
		update();
	}

	/**
	 * A non-null message replaces the description until it is cleared with null.
	 */
	public void setMessage(String message) {
		this.message = message;
		update();
	}

	private void update() {
		if (titleLabel == null || titleLabel.isDisposed()) {
			return;
		}
		final String shownTitle = pageTitle != null ? pageTitle : title;
		titleLabel.setText(shownTitle != null ? shownTitle : "");
		final String text = message != null ? message : description;
		textLabel.setText(text != null ? text : "");
		titleLabel.getParent().layout();
	}
}
