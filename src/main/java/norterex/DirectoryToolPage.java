/*
 * Builds a form with a hint, a command field and an arguments field, and copies their values to
 * and from a DirectoryTable. createControl must run first, because loadFrom and saveTo use the
 * fields it creates.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page for the directory tool: the command run on the selected directory of the directory table.
 */
public final class DirectoryToolPage {

	@NotNull
	private final String hint;
	@NotNull
	private final ProgressMonitor context;
	/**
	 * Null until createControl runs.
	 */
	private ExecutableField command;
	private LazyTextField arguments;

	public DirectoryToolPage(@NotNull ProgressMonitor context) {
		this.hint = "The directory tool is run on the directory selected in the directory table.";
		this.context = context;
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		final Control label = LabelFactory2.createPlainLabel(hint, SwtThread.getResources().getDialogFont(), content);
		command = new ExecutableField("Command:", context, content);
		arguments = LazyTextField.createSingleLine("Arguments:", content);

		final GridBuilder gt = new GridBuilder(content);
		gt.addPreferredColumn();
		gt.addGapColumn();
		gt.addFillColumn();
		gt.addPreferredRow();
		gt.addGapRow();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		// Rows 0, 2 and 4 are the preferred rows, with gap rows between them. The hint spans all
		// three columns, and each field sits on its own row.
		gt.add(label, 0, 0, 1, 3);
		gt.add(command, 2, 0);
		gt.add(arguments, 4, 0);
		return content;
	}

	public void loadFrom(@NotNull DirectoryTable settings) {
		command.setFile(settings.getCommand());
		arguments.setText(settings.getArguments());
	}

	public void saveTo(@NotNull DirectoryTable settings) {
		settings.setCommand(command.getFile());
		settings.setArguments(arguments.getValue());
	}
}
