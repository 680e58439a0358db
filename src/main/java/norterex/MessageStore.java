package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the commit message the user has typed between two openings of the commit dialog.
 */
public interface MessageStore {

    /**
     * The stored message, or null when none has been stored.
     */
    @Nullable
    String load();

    void save(@NotNull String message);
}
