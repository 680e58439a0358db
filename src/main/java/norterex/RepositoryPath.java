package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A repository as a place on disk: its root directory and the mapping of paths below it.
 */
public interface RepositoryPath {

  @NotNull
  File getDirectory();

  /**
   * The file for a path below the root directory; ROOT gives the directory itself.
   */
  @NotNull
  File resolveFile(@NotNull FilePath path);

  /**
   * The path qualified by this repository's own path, for example inside a containing project.
   */
  FilePath resolvePath(FilePath path);

  /**
   * The path of a file below the root directory, or null for a file outside it.
   */
  @Nullable
  default FilePath resolve(@NotNull File file) {
    return PathUtils.relativize(getDirectory(), file);
  }

  /**
   * The repository of the submodule at the path below this repository's root.
   */
  @NotNull
  default RepositoryPath getSubmodulePath(@NotNull FilePath path) {
    return SubmodulePath.of(this, path);
  }
}
