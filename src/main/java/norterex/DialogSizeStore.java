package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Remembers the sizes of dialogs by key.
 */
public interface DialogSizeStore {

    /**
     * The stored size for the key, or the given default size when none is stored.
     */
    @NotNull
    Size getSize(@NotNull String key, int defaultWidth, int defaultHeight);
}
