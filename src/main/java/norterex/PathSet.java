package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A set of repository paths (FilePath) collected during one status walk of the repository root
 * the index stands for. A path is contained only when it was added itself.
 */
public final class PathSet {
  @NotNull
  private final PathIndex index;
  private final Set paths = new HashSet();

  public PathSet(@NotNull PathIndex index) {
    this.index = index;
  }

  public void add(@NotNull FilePath path) {
    paths.add(path);
  }

  public void add(@NotNull Collection paths) {
    this.paths.addAll(paths);
  }

  public boolean contains(FilePath path) {
    return paths.contains(path);
  }
}
