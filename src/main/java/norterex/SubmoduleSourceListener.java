package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Told which repository the user picked to add as submodule: a path (a location or a local
 * directory) or a clone source.
 */
public interface SubmoduleSourceListener {

    void setSelectedPath(ResourceLocation path);

    void setSelectedPath(@NotNull File file);

    void setSource(CloneSource source);
}
