package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One side of a status node: the path the node has in that revision.
 */
public interface NodeRevision {
  @NotNull
  FilePath getPath();
}
