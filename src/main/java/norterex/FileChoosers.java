package norterex;

import java.io.File;

import org.eclipse.swt.widgets.DirectoryDialog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Choosers for files and directories, opened on the shell of the given window context.
 */
public final class FileChoosers {
    private FileChoosers() {
    }

    /**
     * Lets the user pick a directory, starting near the given one (if any). Null when cancelled.
     */
    @Nullable
    public static File chooseFile(@Nullable File file, @NotNull String message, @NotNull ProgressMonitor context) {
        final DirectoryDialog dialog = new DirectoryDialog(context.getShell());
        dialog.setMessage(message);
        final File start = file == null || file.isDirectory() ? file : file.getParentFile();
        if (start != null) {
            dialog.setFilterPath(start.getAbsolutePath());
        }
        final String path = dialog.open();
        return path != null ? new File(path) : null;
    }
}
