/*
 * File or folder path field: browsing resolves the file through a chooser with a fixed relative
 * path, and the text widget accepts dropped directories and offers path completion.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Allows to browse and edit a file or folder.
 */
public final class FileField extends FileChooserEditor {
	/**
	 * Passed unchanged to the file chooser on every browse.
	 */
	private final String relativePath;

	public FileField(String label, boolean folder, @NotNull String relativePath, @NotNull ProgressMonitor owner, @NotNull Composite panel) {
		super(label, owner, folder, panel);
		this.relativePath = relativePath;
	}

	@Override
	protected File resolveFile(File parent, @NotNull ProgressMonitor support) {
		return FileChoosers.chooseFile(parent, this.relativePath, support);
	}

	@Override
	@NotNull
	protected Text createTextWidget(Composite panel) {
		Text text = super.createTextWidget(panel);

		FileDropHandler.acceptDirectories(text);
		PathCompletion.create(text, true);

		return text;
	}

}
