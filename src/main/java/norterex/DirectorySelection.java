package norterex;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * The directories the changes view currently works on: the tree rows while the "directories" group
 * is active, otherwise none.
 */
public final class DirectorySelection {
    @NotNull
    private final Collection directories;

    public DirectorySelection(@NotNull Collection directories) {
        this.directories = Collections.unmodifiableCollection(directories);
    }
}
