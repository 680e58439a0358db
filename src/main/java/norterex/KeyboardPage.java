/*
 * Builds the six check boxes of the keyboard preferences and copies their states to and from a
 * KeyboardSettings. createControl must run first, since it creates the boxes that loadFrom and
 * saveTo read and write; until then the fields are null. loadFrom and saveTo pair each box with
 * the same setting, in the same order.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page for the key handling of the built-in text editors.
 */
public final class KeyboardPage implements ControlFactory {

	/**
	 * Each box stands for one KeyboardSettings flag; a new flag needs a field here, a box in
	 * createControl, an entry in the boxes array and a line in both loadFrom and saveTo.
	 */
	private Button smartHome;
	private Button trimTrailing;
	private Button autoIndent;
	private Button selectBlank;
	private Button blockIndent;
	private Button autoComplete;

	public String getTitle() {
		return "Keyboard";
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		smartHome = WidgetFactory.createCheckBox("Home key jumps to the first non-blank character", content);
		trimTrailing = WidgetFactory.createCheckBox("Remove trailing white space on Enter", content);
		autoIndent = WidgetFactory.createCheckBox("Indent new lines like the previous one", content);
		selectBlank = WidgetFactory.createCheckBox("Double-click selects white space", content);
		blockIndent = WidgetFactory.createCheckBox("Tab and Shift+Tab indent selected lines", content);
		autoComplete = WidgetFactory.createCheckBox("Complete words while typing", content);

		// The grid rows are added in the order of this array.
		final Button[] boxes = {smartHome, trimTrailing, autoIndent, selectBlank, blockIndent, autoComplete};
		final GridBuilder gt = new GridBuilder(content);
		gt.addFillColumn();
		for (int i = 0; i < boxes.length; i++) {
			// A gap row goes only between two boxes, never before the first, so six boxes give six
			// box rows and five gap rows.
			if (i > 0) {
				gt.addSmallGapRow();
			}
			gt.add(boxes[i], gt.addPreferredRow(), 0);
		}
		return content;
	}

	public void loadFrom(@NotNull KeyboardSettings settings) {
		smartHome.setSelection(settings.isSmartHomeEnabled());
		trimTrailing.setSelection(settings.isTrimTrailingEnabled());
		autoIndent.setSelection(settings.isAutoIndentEnabled());
		selectBlank.setSelection(settings.isSelectBlankEnabled());
		blockIndent.setSelection(settings.isBlockIndentEnabled());
		autoComplete.setSelection(settings.isAutoCompleteEnabled());
	}

	public void saveTo(@NotNull KeyboardSettings settings) {
		settings.setSmartHomeEnabled(smartHome.getSelection());
		settings.setTrimTrailingEnabled(trimTrailing.getSelection());
		settings.setAutoIndentEnabled(autoIndent.getSelection());
		settings.setSelectBlankEnabled(selectBlank.getSelection());
		settings.setBlockIndentEnabled(blockIndent.getSelection());
		settings.setAutoCompleteEnabled(autoComplete.getSelection());
	}
}
