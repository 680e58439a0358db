/*
 * Lets the user choose the text font stored in the project layout settings, shown as a label
 * beside Change and Default buttons. loadFrom copies the stored font in and saveTo writes the
 * current choice back. Every change goes through setTextFont, which keeps the field and the label
 * in step. createControl must run before loadFrom or any button press, because fontLabel stays
 * null until then.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Preferences page for the font of texts; without a chosen font the system's is used.
 */
public final class AppearancePage implements ControlFactory {

	private Label fontLabel;
	@Nullable
	private FontData textFont;

	public String getTitle() {
		return "Appearance";
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		final Label label = WidgetFactory.createLabel("Text font:", content);
		fontLabel = WidgetFactory.createLabel("", content);
		final Button change = new Button(content, SWT.PUSH);
		change.setText("Change...");
		change.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				final FontDialog dialog = new FontDialog(fontLabel.getShell());
				// Preselects the current font so the dialog starts from it; with no chosen font
				// the dialog opens with its own default.
				if (textFont != null) {
					dialog.setFontList(new FontData[] {textFont});
				}
				final FontData chosen = dialog.open();
				// open returns null when the dialog is cancelled, so cancelling keeps the current
				// font.
				if (chosen != null) {
					setTextFont(chosen);
				}
			}
		});
		final Button reset = new Button(content, SWT.PUSH);
		reset.setText("Default");
		reset.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setTextFont(null);
			}
		});

		// Widgets sit in columns 0, 2, 4 and 6 and the odd columns are gaps; the fill column gives
		// spare width to the font name.
		final GridBuilder gt = new GridBuilder(content);
		gt.addPreferredColumn();
		gt.addGapColumn();
		gt.addFillColumn();
		gt.addGapColumn();
		gt.addPreferredColumn();
		gt.addGapColumn();
		gt.addPreferredColumn();
		gt.addPreferredRow();
		gt.add(label, 0, 0);
		gt.add(fontLabel, 0, 2);
		gt.add(change, 0, 4);
		gt.add(reset, 0, 6);
		return content;
	}

	public void loadFrom(@NotNull ProjectLayoutSet settings) {
		setTextFont(settings.getTextFont());
	}

	public void saveTo(@NotNull ProjectLayoutSet settings) {
		settings.setTextFont(textFont);
	}

	private void setTextFont(@Nullable FontData font) {
		textFont = font;
		// A font named Arial of height 10 shows "Arial 10"; null shows "System font".
		fontLabel.setText(font != null ? font.getName() + " " + font.getHeight() : "System font");
		// The label's text length changes, so the row is laid out again.
		fontLabel.getParent().layout();
	}
}
