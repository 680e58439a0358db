package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Told which file the user selects in the commit dialog, and whether its staged or its local
 * changes are meant (e.g. to show that file's changes).
 */
public interface CommitFileTracker {
    void track(@NotNull FileSource file, @NotNull SelectionMode mode);
}
