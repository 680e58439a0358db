package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A node of the changes view that stands for a path of the repository.
 */
public interface Node {
  @NotNull
  FilePath getFilePath();
}
