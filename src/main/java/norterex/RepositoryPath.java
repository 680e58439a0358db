package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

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
}
