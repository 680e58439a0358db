/*
 * A preferences page that shows when the running version was released, a check box for looking for
 * new versions, and when a check result was last shown. createControl builds the widgets, loadFrom
 * fills them from an UpdateState and an UpdateTimestamp, and saveTo copies the check box back into
 * the state, so createControl must run before either.
 */
package norterex;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page about updates of the product; it tells when the running version was released.
 */
public final class UpdatePage implements ControlFactory {

	@NotNull
	private final String productName;
	@NotNull
	private final Date releaseDate;
	private Button checkForUpdates;
	private Label lastCheckLabel;

	public UpdatePage(@NotNull String productName, @NotNull Date releaseDate) {
		this.productName = productName;
		// Kept as a copy, so later changes to the caller's Date object do not alter the shown
		// release date.
		this.releaseDate = new Date(releaseDate.getTime());
	}

	public String getTitle() {
		return "Updates";
	}

	public Control createControl(@NotNull Composite parent) {
		Composite content = WidgetFactory.createComposite(parent);
		// Formatted in the long date style of the default locale.
		final String released = DateFormat.getDateInstance(DateFormat.LONG).format(releaseDate);
		final Control label = LabelFactory2.createPlainLabel("This version of " + productName + " was released on " + released + ".",
			SwtThread.getResources().getDefaultFont(), content);
		checkForUpdates = WidgetFactory.createCheckBox("Check for new versions", content);
		lastCheckLabel = WidgetFactory.createLabel("", content);

		GridBuilder gt = new GridBuilder(content);
		gt.start();
		gt.nextRow();
		gt.addGapRow();
		gt.nextRow();
		gt.addSmallGapRow();
		gt.nextRow();
		gt.add(label, 0, 0);
		gt.add(checkForUpdates, 2, 0);
		gt.add(lastCheckLabel, 4, 0);
		return content;
	}

	/**
	 * Also shows when an update check result was last shown.
	 */
	public void loadFrom(@NotNull UpdateTimestamp timestamp, @NotNull UpdateState state) {
		checkForUpdates.setSelection(state.isCheckForUpdates());
		final Date date = timestamp.getDate();
		lastCheckLabel.setText(date != null
			? "Last checked on " + DateFormat.getDateInstance(DateFormat.LONG).format(date) + "." : "Not checked yet.");
	}

	public void saveTo(@NotNull UpdateTimestamp timestamp, @NotNull UpdateState state) {
		// Only the check box is stored; the timestamp is shown but never changed here.
		state.setCheckForUpdates(checkForUpdates.getSelection());
	}
}
