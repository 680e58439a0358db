package norterex;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The directories the changes view currently works on: the tree rows while the "directories" group
 * is active, otherwise none.
 */
public final class DirectorySelection implements ListType {
    @NotNull
    private final Collection directories;

    public DirectorySelection(@NotNull Collection directories) {
        this.directories = Collections.unmodifiableCollection(directories);
    }

    public int getSelectionCount() {
        return this.directories.size();
    }

    /**
     * Whether there is a directory the actions can fall back to.
     */
    public boolean isAvailable() {
        return !this.directories.isEmpty();
    }

    @Nullable
    public Object getItem() {
        return this.directories.isEmpty() ? null : this.directories.iterator().next();
    }
}
