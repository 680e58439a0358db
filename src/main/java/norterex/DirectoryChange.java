package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A pending change of one directory in the tree: its new node with its files and subdirectories,
 * or, when both are null, the removal of the directory.
 */
final class DirectoryChange {
    @NotNull
    private final DirectoryNode directory;
    @Nullable
    private final Collection files;
    @Nullable
    private final Collection subdirectories;

    DirectoryChange(@NotNull DirectoryNode directory, @Nullable Collection files, @Nullable Collection subdirectories) {
        this.directory = directory;
        this.files = files;
        this.subdirectories = subdirectories;
    }

    @NotNull
    public DirectoryNode getDirectory() {
        return directory;
    }

    /**
     * Null when the directory no longer exists.
     */
    @Nullable
    public Collection getFiles() {
        return files;
    }

    /**
     * Null when the directory no longer exists.
     */
    @Nullable
    public Collection getSubdirectories() {
        return subdirectories;
    }
}
