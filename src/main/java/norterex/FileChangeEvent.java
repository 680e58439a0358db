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

    public FileChangeEvent(@NotNull File root, @NotNull File file) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (file == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.root = root;
        this.file = file;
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

    @Override
    public String toString() {
        return file.toString();
    }
}
