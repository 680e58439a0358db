package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores the values of an object's state under keys; the StateReader of the same format reads
 * them back under the same keys. Objects are stored with their own state; a reference stores only
 * the identity of an object whose state is stored elsewhere in the same document.
 */
public interface StateWriter {

    void writeString(@NotNull String key, @Nullable String value);

    void writeBoolean(@NotNull String key, boolean value);

    void writeList(@NotNull String key, @NotNull List values) throws StateException;

    void writeObject(@NotNull String key, @Nullable ProjectContainer value) throws StateException;

    void writeReference(@NotNull String key, @Nullable ProjectContainer value) throws StateException;

    default void putString(@NotNull String key, @Nullable String value) {
        writeString(key, value);
    }

    default void putBoolean(@NotNull String key, boolean value) {
        writeBoolean(key, value);
    }

    default void put(@NotNull String key, @Nullable ProjectContainer value) throws StateException {
        writeObject(key, value);
    }

    default void write(@NotNull String key, @Nullable ProjectContainer value) throws StateException {
        writeObject(key, value);
    }

    default void writeChild(@NotNull String key, @Nullable ProjectContainer value) throws StateException {
        writeObject(key, value);
    }
}
