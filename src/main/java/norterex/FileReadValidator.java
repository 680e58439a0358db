/*
 * Checks that a chosen file can be read. The file must exist, must not be a directory and must be
 * readable, and the checks run in that order. The first check that fails shows an error under the
 * stored title and returns false. Only when all three pass does the method return true.
 */
package norterex;

import java.io.File;

public final class FileReadValidator implements FileChecker {
    private final String title;
    
    public FileReadValidator(final String title) {
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.title = title;
    }
    
    public boolean validate(final File file, final boolean messages, final ProgressMonitor monitor) {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Existence is tested first, so a missing path reports "does not exist" instead of failing
        // the later checks.
        if (!file.exists()) {
            ErrorReporter.showError(
                this.title, "The file '" + file.getName() + "' does not exist.", "Please choose an existing one.",
                false, monitor
            );
            return false;
        }
        if (file.isDirectory()) {
            ErrorReporter.showError(
                this.title, "The selected '" + file.getName() + "' is no file.", "Please choose a file.",
                false, monitor
            );
            return false;
        }
        // This runs only for an existing non-directory, so its message is purely about
        // permissions.
        if (!file.canRead()) {
            ErrorReporter.showError(
                this.title, "The file '" + file.getName() + "' isn't readable.",
                "Please check the file system permissions.", false, monitor
            );
            return false;
        }
        return true;
    }
}
