package norterex;

import java.io.File;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

/**
 * Opens files with the program the desktop associates with them.
 */
public final class Handlers {

	/**
	 * Reports to the user when no program takes the file.
	 */
	public void open(@NotNull File file, @NotNull ProgressMonitor monitor) {
		if (!Program.launch(file.getAbsolutePath())) {
			ErrorReporter.showError("Open", "The file could not be opened.",
			                        "No program is associated with '" + file.getName() + "'.", false, monitor);
		}
	}
}
