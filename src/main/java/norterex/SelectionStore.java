package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the serialized branch selection of a log between sessions. load returns null when nothing
 * was saved yet.
 */
public interface SelectionStore {

    @Nullable
    String load();

    void save(@Nullable String value);
}
