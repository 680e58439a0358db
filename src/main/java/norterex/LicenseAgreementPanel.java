package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * The licence agreement tab of the about dialog: a read-only text area. The product files hold no
 * agreement text, so the area stays blank.
 */
final class LicenseAgreementPanel {

	private static final String AGREEMENT_TEXT = "";

	private LicenseAgreementPanel() {
	}

	@NotNull
	public static Control create(@NotNull Composite parent) {
		parent.setLayout(new FillLayout());
		final Text text = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		text.setText(AGREEMENT_TEXT);
		return text;
	}
}
