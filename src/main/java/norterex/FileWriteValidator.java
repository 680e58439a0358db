/*
 * Checks that a target file can be written, working on the file's absolute form. A directory is
 * rejected with an error. If the parent exists, an existing file may need an overwrite
 * confirmation. If the parent is missing, the user is asked whether to create it, and a failure to
 * create it is reported. Instances come from create, and checkOverwrite is also usable on its own.
 */
package norterex;

import java.io.File;
import java.io.IOException;

public final class FileWriteValidator implements FileChecker {
    private final String title;
    
    public static FileChecker create(final String title) {
        return new FileWriteValidator(title);
    }
    
    public static boolean checkOverwrite(final File file, final String title, final ProgressMonitor monitor) {
        // Returns true without asking when the file doesn't exist; otherwise the result is the
        // user's answer to the overwrite prompt.
        return !file.exists() || ErrorReporter.askConfirmation(
            title, Messages.fileExistsMessage(file), Messages.overwriteHint(),
            Messages.overwriteButton(), true, monitor
        );
    }
    
    private FileWriteValidator(final String title) {
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.title = title;
    }
    
    public boolean validate(final File file, final boolean checkExists, final ProgressMonitor monitor) {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Using the absolute form gives a bare name such as "out.txt" a real parent. Without it,
        // getParentFile would return null.
        final File absFile = file.getAbsoluteFile();
        if (absFile.isDirectory()) {
            ErrorReporter.showError(
                this.title, Messages.isDirectoryMessage(), Messages.isDirectoryHint(), false, monitor
            );
            return false;
        }
        final File parent = absFile.getParentFile();
        if (parent.exists()) {
            // When checkExists is false, an existing file is accepted without any prompt.
            return !checkExists || checkOverwrite(absFile, this.title, monitor);
        }
        // The parent directory is missing: offer to create it.
        if (!ErrorReporter.askConfirmation(this.title, Messages.missingParentMessage(parent), Messages.missingParentHint(),
                Messages.createParentButton(), false, monitor)) {
            return false;
        }
        try {
            // No overwrite prompt is needed here, because the file cannot exist inside a directory
            // that was missing.
            FileCopier.createDirectories(parent);
            return true;
        }
        catch (IOException ex) {
            // An IOException while creating directories becomes an error dialog and a false
            // result.
            ErrorReporter.showError(
                this.title, Messages.createParentFailedMessage(parent), Messages.createParentFailedHint(), false, monitor
            );
            return false;
        }
    }
}
