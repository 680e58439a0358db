/*
 * Shows the product name at the top of a setup page as a single label in the shared title font.
 * The label is built when create is called with the parent composite.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * The product name on top of a setup page.
 */
final class ProductHeader extends SetupPanel {
	@NotNull
	private final String productName;

	/**
	 * The name is only kept here; create reads it later, when it builds the label.
	 */
	ProductHeader(@NotNull String productName, @NotNull SetupPageBase page) {
		super(page);
		this.productName = productName;
	}

	@NotNull
	@Override
	protected Control create(@NotNull Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(productName);
		label.setFont(SwtThread.getResources().getTitleFont());
		return label;
	}
}
