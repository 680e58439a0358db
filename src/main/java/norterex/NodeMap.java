package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The nodes of one status walk by their repository path.
 */
public final class NodeMap {
  private final Map nodes = new HashMap();

  public NodeMap(@NotNull PathIndex index) {
    if (index == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  }

  /**
   * Null when no node is stored for the path.
   */
  @Nullable
  public Object get(@NotNull FilePath path) {
    return nodes.get(path);
  }

  public void put(@NotNull FilePath path, @NotNull Object node) {
    nodes.put(path, node);
  }

  public boolean hasEntry(@NotNull FilePath path) {
    return nodes.containsKey(path);
  }
}
