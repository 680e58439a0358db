package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The Subversion location a revision key's branch stands for: its path in the Subversion
 * repository, such as "/trunk".
 */
public final class RevisionEntry {
    @NotNull
    private final FilePath path;

    public RevisionEntry(@NotNull FilePath path) {
        this.path = path;
    }

    @NotNull
    public FilePath getPath() {
        return path;
    }
}
