/*
 * Builds the controls of the text editor preferences page and copies values between them and
 * EditorSettings. createControl must run before loadFrom or saveTo, because both use the spinner
 * and check box it stores in fields.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page for the built-in text editors: the tab width and whether white space is shown.
 */
public final class TextEditorsPage implements ControlFactory {

	@NotNull
	private final String title;
	private Spinner tabSize;
	private Button showWhitespace;

	public TextEditorsPage(@NotNull String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		final Label tabSizeLabel = WidgetFactory.createLabel("Tab size:", content);
		tabSize = new Spinner(content, SWT.BORDER);
		// Starts at 4 and allows 1 to 16 with no decimal digits, stepping by 1 and paging by 4.
		tabSize.setValues(4, 1, 16, 0, 1, 4);
		showWhitespace = WidgetFactory.createCheckBox("Show white space", content);

		// Four columns (label, gap, spinner, filler) and three rows (tab size, small gap, check
		// box).
		final GridBuilder gt = new GridBuilder(content);
		gt.addPreferredColumn();
		gt.addGapColumn();
		gt.addPreferredColumn();
		gt.addFillColumn();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.add(tabSizeLabel, 0, 0);
		gt.add(tabSize, 0, 2);
		// Row 2, column 0, one row high and all four columns wide.
		gt.add(showWhitespace, 2, 0, 1, 4);
		return content;
	}

	public void loadFrom(@NotNull EditorSettings settings) {
		tabSize.setSelection(settings.getTabSize());
		showWhitespace.setSelection(settings.isShowWhitespace());
	}

	public void saveTo(@NotNull EditorSettings settings) {
		settings.setTabSize(tabSize.getSelection());
		settings.setShowWhitespace(showWhitespace.getSelection());
	}
}
