/*
 * Contract for reading Git configuration, extending RefStore. It reports whether the Git client
 * counts as modern, reads boolean and enum settings for a given repository with a fallback
 * default, and supplies the file system abstraction.
 */
package norterex;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GitConfigSource extends RefStore {

    boolean hasModernGit();

    boolean getBoolean(@NotNull Repository repository, @NotNull String section, @NotNull String name, boolean defaultValue);

    Enum getEnum(@NotNull Repository repository, @NotNull String section, @NotNull String name, @Nullable Enum defaultValue);

    FS getFS();
}
