/*
 * Shows an SWT open or save dialog and repeats it until the user cancels or the chosen file passes
 * the optional FileChecker. The accepted file is returned to the FileResolver caller, or null on
 * cancel.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class FileChooser implements FileResolver
{
	public static FileResolver openDialog(final String title, NamedItem suffix, final FileChecker validator)
	{
		return new FileChooser(suffix, false, title, validator);
	}

	public static FileResolver saveDialog(final String title, NamedItem suffix, final FileChecker validator)
	{
		return new FileChooser(suffix, true, title, validator);
	}

	private final NamedItem filter;
	private final boolean save;
	private final String title;
	private final FileChecker validator;

	private FileChooser(NamedItem filter, boolean save, String title, FileChecker validator)
	{
		this.filter= filter;
		this.save= save;
		this.title= title;
		this.validator= validator;
	}

	@Override
	public File resolve(File file, @NotNull ProgressMonitor monitor)
	{
		while (true)
		{
			Shell shell = monitor.getShell();
			FileDialog dialog= new FileDialog(shell, save ? SWT.SAVE | SWT.PRIMARY_MODAL : SWT.OPEN | SWT.PRIMARY_MODAL);

			dialog.setText(title != null ? title : save ? Messages.getSaveTitle() : Messages.getOpenTitle());

			if (filter != null)
			{
				String labelText= filter.getLabel();
				String fileNames= filter.getName();

				// A filter that already matches everything is shown alone. Any other filter gets
				// an extra "All files" entry, using "*.*" on Windows and "*" elsewhere; for
				// example, label "*.txt" on Windows gives extensions {"*.txt", "*.*"}.
				if (labelText.equals("*.*") || labelText.equals("*"))
				{
					dialog.setFilterExtensions(new String[] {labelText});
					dialog.setFilterNames(new String[] {fileNames});
				}
				else
				{
					dialog.setFilterExtensions(new String[] {labelText, Platform.isWindows() ? "*.*" : "*"});
					dialog.setFilterNames(new String[] {fileNames, "All files"});
				}
			}
			if (file != null)
			{
				// The dialog opens in the directory FileCopier returns for the file's parent, and
				// only when that result is not null.
				File dir= FileCopier.findExistingDirectory(file.getParentFile());
				if (dir != null)
					dialog.setFilterPath(dir.getAbsolutePath());
				dialog.setFileName(file.getName());
			}
			// Save dialogs ask before overwriting an existing file.
			dialog.setOverwrite(save);
			String resultName= dialog.open();

			if (resultName == null)
				return null;
			// A rejected file becomes the starting value of the next dialog round.
			file= new File(resultName);
			if (validator == null || validator.validate(file, false, monitor))
				return file;
		}
	}
}
