/*
 * Builds a settings page with one executable-path field each for the compare and the merge tool,
 * laid out in a grid, and copies both paths between these fields and a ToolLayouts object.
 * createControl must run before loadFrom or saveTo, because the fields exist only after it.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page for the external compare and merge tools; an empty field keeps the built-in
 * tool.
 */
public final class ToolsPage implements ControlFactory {

	@NotNull
	private final ProgressMonitor context;
	/**
	 * Null until createControl runs, and loadFrom and saveTo use these fields directly.
	 */
	private ExecutableField compareTool;
	private ExecutableField mergeTool;

	public ToolsPage(@NotNull ProgressMonitor context) {
		this.context = context;
	}

	public String getTitle() {
		return "Compare and Merge";
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		compareTool = new ExecutableField("Compare tool:", context, content);
		mergeTool = new ExecutableField("Merge tool:", context, content);

		final GridBuilder gt = new GridBuilder(content);
		gt.addPreferredColumn();
		gt.addGapColumn();
		gt.addFillColumn();
		gt.addPreferredRow();
		gt.addGapRow();
		gt.addPreferredRow();
		gt.add(compareTool, 0, 0);
		gt.add(mergeTool, 2, 0);
		return content;
	}

	public void loadFrom(@NotNull ToolLayouts settings) {
		compareTool.setFile(settings.getCompareTool());
		mergeTool.setFile(settings.getMergeTool());
	}

	/**
	 * Writes back whatever both fields hold, replacing both stored paths in one call.
	 */
	public void saveTo(@NotNull ToolLayouts settings) {
		settings.setCompareTool(compareTool.getFile());
		settings.setMergeTool(mergeTool.getFile());
	}
}
