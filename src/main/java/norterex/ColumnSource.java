/*
 * Lists the file tools that settings hold, lets the user reorder, add and change them in a table,
 * and writes the edited list back. loadFrom fills the shared tools list, the table shows it
 * through a ListBinding, and saveTo copies it back into the settings. The list's order is the
 * order Open searches, so the move up and move down actions change which tool matches a file
 * first. New and changed rows come from a FileToolDialog, which getItem and isItemSelected open.
 */
package norterex;

import java.util.Arrays;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page listing the file tools in the order Open searches them: each tool's file
 * pattern, the command stored under pathKey and the directory it runs in.
 */
public final class ColumnSource implements ItemSource {

	static final String COMMAND = "command";
	static final String ARGUMENTS = "arguments";
	/**
	 * Set when the tool runs in the file's directory instead of the program's working directory.
	 */
	static final String FILE_DIRECTORY = "fileDirectory";

	/**
	 * The property of a tool row that holds its command.
	 */
	final String pathKey = COMMAND;
	@NotNull
	private final String owner;
	@NotNull
	private final ProgressMonitor context;
	private final int labelWidth;
	private final ObservableItemList tools = new ObservableItemList();

	public ColumnSource(@NotNull String owner, @NotNull ProgressMonitor context, int labelWidth) {
		this.owner = owner;
		this.context = context;
		this.labelWidth = labelWidth;
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		final Control label = LabelFactory2.createWrappedLabel(ExternalToolsStrings.getDescription(),
			SwtThread.getResources().getDialogFont(), labelWidth, content);
		final ColumnTable table = new ColumnTable(false, content);
		table.addColumn(new NameColumn2(this, ExternalToolsStrings.getFilePatternTitle()));
		table.addColumn(new PathColumn(this, "Command"));
		// A tool runs in the file's directory when FILE_DIRECTORY has any value at all, so the
		// column only tests that the property is present.
		table.addColumn(new ColumnRenderer<ColumnRow>(ExternalToolsStrings.getRunInLabel()) {
			public String getText(ColumnRow row) {
				return getRunInLabel(row.getProperty(FILE_DIRECTORY) != null);
			}
		});
		table.openAt(new Point(400, 150));
		final ListBinding binding = new ListBinding(table);
		binding.setItems(tools);
		final ActionToolbar toolbar = new ActionToolbar(binding, this) {
		};
		final Control buttons = toolbar.createControl(Arrays.asList(new MoveUpAction(tools, toolbar.getActionModel(), table),
			new MoveDownAction(tools, toolbar.getActionModel(), table)), content);
		// Sets the actions' enabled state once at the start, before any selection change triggers
		// an update.
		toolbar.getActionModel().notifyChanged();

		// The grid has three columns (filling, gap, preferred) and three rows (preferred, gap,
		// filling); the table and the buttons share the third column.
		final GridBuilder gt = new GridBuilder(content);
		gt.addFillColumn();
		gt.addGapColumn();
		gt.addPreferredColumn();
		gt.addPreferredRow();
		gt.addGapRow();
		gt.addFillRow();
		gt.add(label, 0, 0, 1, 3);
		gt.add(table.getControl(), 2, 0);
		gt.add(buttons, 2, 2, false, true, true, false);
		return content;
	}

	@NotNull
	String getRunInLabel(boolean fileDirectory) {
		// For false, the label names the owner, whose working directory the tool runs in.
		return fileDirectory ? ExternalToolsStrings.getFileDirectoryLabel() : ExternalToolsStrings.getWorkingDirectoryLabel(owner);
	}

	public void loadFrom(@NotNull FileTable settings) {
		// Clearing first means a second load replaces the rows instead of adding to them.
		tools.clear();
		tools.addAll(settings.getTools());
	}

	public void saveTo(@NotNull FileTable settings) {
		// The settings' tool list is replaced in place, so it ends with the table's order.
		settings.getTools().clear();
		settings.getTools().addAll(tools);
	}

	@NotNull
	public ObservableItemList getList() {
		return tools;
	}

	public Object getItem(@NotNull ActionToolbar toolbar) {
		// The returned value is the item the toolbar adds to the list.
		return new FileToolDialog(this, context).getValue();
	}

	public boolean isItemSelected(@NotNull Object item, @NotNull ActionToolbar toolbar) {
		return new FileToolDialog(this, context).setValueChecked(item);
	}
}
