package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A change of one file below a watched root, as delivered to a ChangeListener2.
 */
public final class FileChangeEvent {
    @NotNull
    private final File root;
    @NotNull
    private final File file;
    private final boolean modified;

    public FileChangeEvent(@NotNull File root, @NotNull File file, boolean modified) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (file == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.root = root;
        this.file = file;
        this.modified = modified;
    }

    /**
     * The root the listener was registered on.
     */
    @NotNull
    public File getRoot() {
        return root;
    }

    @NotNull
    public File getFile() {
        return file;
    }

    /**
     * True when the file was changed in place: it was neither added nor removed.
     */
    public boolean isModified() {
        return modified;
    }

    @Override
    public String toString() {
        return file.toString();
    }
}
