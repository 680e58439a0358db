/*
 * Builds a preferences page of three check boxes for the log table's optional columns and moves
 * their states to and from a LogLayouts. createControl must run first, because it creates the
 * boxes that loadFrom and saveTo use; before it those fields are still null. The progress monitor
 * given to the constructor is not kept.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page for the optional columns of the log table. With showHint, a note above the
 * boxes, wrapped at labelWidth, says what they choose.
 */
public final class LogTablePage implements ControlFactory {

	private final int labelWidth;
	private final boolean showHint;
	private Button showAuthor;
	private Button showDate;
	private Button showId;

	public LogTablePage(int labelWidth, boolean showHint, @NotNull ProgressMonitor context) {
		this.labelWidth = labelWidth;
		this.showHint = showHint;
	}

	public String getTitle() {
		return "Log Table";
	}

	/**
	 * The content has one filling column; the optional hint takes the first row, followed by a gap
	 * row, then each box gets its own row with small gaps between them.
	 */
	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		final GridBuilder gt = new GridBuilder(content);
		gt.addFillColumn();
		if (showHint) {
			final Control hint = LabelFactory2.createWrappedLabel("Choose the columns the log table shows.",
				SwtThread.getResources().getDialogFont(), labelWidth, content);
			gt.add(hint, gt.addPreferredRow(), 0);
			gt.addGapRow();
		}
		showAuthor = WidgetFactory.createCheckBox("Show the Author column", content);
		showDate = WidgetFactory.createCheckBox("Show the Date column", content);
		showId = WidgetFactory.createCheckBox("Show the ID column", content);
		gt.add(showAuthor, gt.addPreferredRow(), 0);
		gt.addSmallGapRow();
		gt.add(showDate, gt.addPreferredRow(), 0);
		gt.addSmallGapRow();
		gt.add(showId, gt.addPreferredRow(), 0);
		return content;
	}

	public void loadFrom(@NotNull LogLayouts settings) {
		showAuthor.setSelection(settings.isShowAuthor());
		showDate.setSelection(settings.isShowDate());
		showId.setSelection(settings.isShowId());
	}

	/**
	 * All three flags are written back, including the ones the user left unchanged.
	 */
	public void saveTo(@NotNull LogLayouts settings) {
		settings.setShowAuthor(showAuthor.getSelection());
		settings.setShowDate(showDate.getSelection());
		settings.setShowId(showId.getSelection());
	}
}
