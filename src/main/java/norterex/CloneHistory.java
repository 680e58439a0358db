package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The URLs cloned before, newest first, and the last local repository directory cloned from.
 */
public interface CloneHistory {

    /**
     * The URL strings; empty when there is no history.
     */
    @NotNull
    List getUrls();

    /**
     * Forgets all URLs.
     */
    void clear();

    @Nullable
    File getLastDirectory();

    void addDirectory(@NotNull File directory);
}
