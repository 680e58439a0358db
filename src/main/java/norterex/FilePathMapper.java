package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Maps a file inside a repository to its path relative to the repository directory.
 */
public interface FilePathMapper {

  @NotNull
  FilePath pathOf(@NotNull File dir);
}
