package norterex;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.jetbrains.annotations.NotNull;

/**
 * Text field with a browse button for the path of an executable file.
 */
final class ExecutableField extends FileChooserEditor {

	public ExecutableField(String label, @NotNull ProgressMonitor context, @NotNull Composite panel) {
		super(label, context, true, panel);
	}

	/**
	 * Opens a file chooser in the folder of the current file. Null when cancelled.
	 */
	@Override
	protected File resolveFile(File file, @NotNull ProgressMonitor context) {
		final FileDialog dialog = new FileDialog(context.getShell(), SWT.OPEN);
		if (file != null) {
			final File folder = file.isDirectory() ? file : file.getParentFile();
			if (folder != null) {
				dialog.setFilterPath(folder.getAbsolutePath());
			}
		}
		final String path = dialog.open();
		return path != null ? new File(path) : null;
	}
}
