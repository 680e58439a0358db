package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Decides which entries a commit tree shows.
 */
public interface FileFilter {
    /**
     * Accepts every entry.
     */
    FileFilter ACCEPT_ALL = new FileFilter() {
        public boolean accepts(@NotNull SelectionEntry entry) {
            return true;
        }
    };

    boolean accepts(@NotNull SelectionEntry entry);
}
