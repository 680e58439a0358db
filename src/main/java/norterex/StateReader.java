package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads back the values a StateWriter stored under keys. For a key that is not stored the given
 * default is returned.
 */
public interface StateReader {

    @Nullable
    String readString(@NotNull String key, @Nullable String defaultValue) throws StateException;

    @Nullable
    Boolean readBoolean(@NotNull String key, @Nullable Boolean defaultValue) throws StateException;

    /**
     * Adds the stored values to the list; nothing is added for a key that is not stored.
     */
    void readList(@NotNull String key, @NotNull List values) throws StateException;

    @Nullable
    ProjectContainer readObject(@NotNull String key, @Nullable ProjectContainer defaultValue) throws StateException;

    @Nullable
    ProjectContainer readReference(@NotNull String key, @Nullable ProjectContainer defaultValue) throws StateException;

    default boolean readBoolean(@NotNull String key, boolean defaultValue) throws StateException {
        final Boolean value = readBoolean(key, Boolean.valueOf(defaultValue));
        return value != null ? value.booleanValue() : defaultValue;
    }

    @Nullable
    default String getString(@NotNull String key, @Nullable String defaultValue) throws StateException {
        return readString(key, defaultValue);
    }

    default boolean getBoolean(@NotNull String key, boolean defaultValue) throws StateException {
        return readBoolean(key, defaultValue);
    }

    @Nullable
    default Boolean getBoolean(@NotNull String key, @Nullable Boolean defaultValue) throws StateException {
        return readBoolean(key, defaultValue);
    }

    @Nullable
    default ProjectContainer get(@NotNull String key, @Nullable ProjectContainer defaultValue) throws StateException {
        return readObject(key, defaultValue);
    }

    @Nullable
    default ProjectContainer readChild(@NotNull String key, @Nullable ProjectContainer defaultValue) throws StateException {
        return readObject(key, defaultValue);
    }

    /**
     * Like readObject, typed after the default.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    default <T extends ProjectContainer> T read(@NotNull String key, @Nullable T defaultValue) throws StateException {
        return (T) readObject(key, defaultValue);
    }
}
