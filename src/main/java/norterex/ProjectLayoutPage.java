/*
 * A preferences page with five check boxes, stacked in one fill column with small gaps between
 * them. loadFrom copies values from four preference objects into the boxes, and saveTo writes the
 * box states back to the same objects. Both use the button fields that createControl sets, so
 * createControl must run first. The open-in-new-window choice is a Boolean that may be null, and
 * both directions handle that case separately.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page for the project windows: how projects open, the grid lines of the tables and
 * which branches the log shows at first, and whether avatars are loaded from gravatar.com.
 */
public final class ProjectLayoutPage implements ControlFactory {

	private Button openInNewWindow;
	private Button reopenLastProject;
	private Button showGridLines;
	private Button showAllBranches;
	private Button gravatar;

	public String getTitle() {
		return "User Interface";
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		openInNewWindow = WidgetFactory.createCheckBox("Open projects in a new window", content);
		reopenLastProject = WidgetFactory.createCheckBox("Reopen the last project on start", content);
		showGridLines = WidgetFactory.createCheckBox("Show grid lines in tables", content);
		showAllBranches = WidgetFactory.createCheckBox("Show all branches when the log opens", content);
		gravatar = WidgetFactory.createCheckBox("Show the authors' avatars from gravatar.com", content);

		// Preferred rows and small gap rows alternate, so the boxes go in rows 0, 2, 4, 6 and 8,
		// with the gaps in the odd rows.
		final GridBuilder gt = new GridBuilder(content);
		gt.addFillColumn();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.add(openInNewWindow, 0, 0);
		gt.add(reopenLastProject, 2, 0);
		gt.add(showGridLines, 4, 0);
		gt.add(showAllBranches, 6, 0);
		gt.add(gravatar, 8, 0);
		return content;
	}

	public void loadFrom(@NotNull WindowPreferences windowPreferences, @NotNull UiPreferences uiPreferences, @NotNull TableLayouts tableLayouts, @NotNull LogDisplaySettings logSettings) {
		// A stored null and a stored false both show as an unchecked box.
		openInNewWindow.setSelection(Boolean.TRUE.equals(windowPreferences.getOpenInNewWindow()));
		reopenLastProject.setSelection(windowPreferences.isReopenLastProject());
		showGridLines.setSelection(tableLayouts.isShowGridLines());
		showAllBranches.setSelection(logSettings.isShowAllBranches());
		gravatar.setSelection(uiPreferences.isGravatarEnabled());
	}

	public void saveTo(@NotNull WindowPreferences windowPreferences, @NotNull UiPreferences uiPreferences, @NotNull TableLayouts tableLayouts, @NotNull LogDisplaySettings logSettings) {
		// An unset choice (the user is asked each time) stays unset unless the box was ticked.
		if (openInNewWindow.getSelection() || windowPreferences.getOpenInNewWindow() != null) {
			// For example, if the stored value is null and the box is unchecked, nothing is
			// written and it stays null. If it is null and the box is ticked, TRUE is written. A
			// stored TRUE or FALSE is always replaced by the box state, so it can be turned back
			// off but never back to null.
			windowPreferences.setOpenInNewWindow(Boolean.valueOf(openInNewWindow.getSelection()));
		}
		// The remaining settings are plain booleans and take the box state as it is.
		windowPreferences.setReopenLastProject(reopenLastProject.getSelection());
		tableLayouts.setShowGridLines(showGridLines.getSelection());
		logSettings.setShowAllBranches(showAllBranches.getSelection());
		uiPreferences.setGravatarEnabled(gravatar.getSelection());
	}
}
