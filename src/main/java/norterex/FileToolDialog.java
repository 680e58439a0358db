/*
 * Edits one file tool row. createContents builds the pattern, command, arguments and run-in radio
 * fields and binds validation to the pattern. setValue copies an existing ColumnRow into those
 * fields, and compute writes them back into that row or a new one. The fields exist only after
 * createContents, so setValue, validate and compute need it to have run first.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Asks for a file tool of the File Tools page: its file pattern, its command with arguments and
 * the directory it runs in. OK stays disabled while the pattern is empty.
 */
final class FileToolDialog extends ObjectDialog implements EditorValidator {

	/**
	 * Supplies the labels of the two run-in radio choices.
	 */
	@NotNull
	private final ColumnSource page;
	private LazyTextField pattern;
	private ExecutableField command;
	private LazyTextField arguments;
	private RadioButtonEditor workingDirectory;
	private RadioButtonEditor fileDirectory;

	FileToolDialog(@NotNull ColumnSource page, @NotNull ProgressMonitor monitor) {
		super(ExternalToolsStrings.getExternalToolsTitle(), ExternalToolsStrings.getWildcardHint(), null, monitor);
		this.page = page;
	}

	@NotNull
	@Override
	protected Control createContents(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		pattern = LazyTextField.createSingleLine(ExternalToolsStrings.getFilePatternTitle() + ":", content);
		command = new ExecutableField("Command:", getMonitor(), content);
		arguments = LazyTextField.createSingleLine("Arguments:", content);
		final ButtonGroup group = new ButtonGroup();
		workingDirectory = new RadioButtonEditor(page.getRunInLabel(false), group, content);
		fileDirectory = new RadioButtonEditor(page.getRunInLabel(true), group, content);
		// Selects the working directory choice so one radio is set before any tool is loaded.
		workingDirectory.onUserChange();
		getValidationBinder().apply(pattern, this);

		// Rows and columns alternate content and gaps, so content rows are 0, 2, 4, 6 and 8 and
		// column 2 is the fill column. The run-in label sits at row 6, column 0, and its two
		// radios sit in column 2 at rows 6 and 8.
		final GridBuilder gt = new GridBuilder(content);
		gt.addPreferredColumn();
		gt.addGapColumn();
		gt.addFillColumn();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.addGapRow();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.add(pattern, 0, 0);
		gt.add(command, 2, 0);
		gt.add(arguments, 4, 0);
		gt.add(WidgetFactory.createLabel(ExternalToolsStrings.getRunInLabel() + ":", content), 6, 0);
		gt.add(workingDirectory.createControl(), 6, 2);
		gt.add(fileDirectory.createControl(), 8, 2);
		return content;
	}

	public void validate(@NotNull BaseEditor editor) throws LicenseException {
		if (pattern.getValueOrNull() == null) {
			throw new LicenseException(ExternalToolsStrings.getPatternPrompt());
		}
	}

	@Override
	protected void setValue(Object value) {
		final ColumnRow tool = (ColumnRow) value;
		pattern.setText(tool.getName());
		final String path = tool.getProperty(ColumnSource.COMMAND);
		// A missing COMMAND property leaves the command field without a file.
		command.setFile(path != null ? new File(path) : null);
		arguments.setText(tool.getProperty(ColumnSource.ARGUMENTS));
		(tool.getProperty(ColumnSource.FILE_DIRECTORY) != null ? fileDirectory : workingDirectory).onUserChange();
	}

	@Override
	protected void update() {
		refreshButtons();
	}

	/**
	 * Fills the tool being edited, or a new one.
	 */
	@Override
	protected Object compute(Object element) {
		final ColumnRow tool = element != null ? (ColumnRow) element : new ColumnRow();
		tool.setName(pattern.getValue());
		tool.setProperty(ColumnSource.COMMAND, command.getFile() != null ? command.getFile().getPath() : null);
		tool.setProperty(ColumnSource.ARGUMENTS, arguments.getValue());
		// The file-directory choice is stored as the string "true" and the working-directory
		// choice as null; setValue only checks whether the property is non-null.
		tool.setProperty(ColumnSource.FILE_DIRECTORY, fileDirectory.isSelected() ? "true" : null);
		return tool;
	}
}
