package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How deep a directory's status is known, from none to the whole subtree.
 */
public enum Depth {
  EMPTY,
  FILES,
  INFINITY;

  /**
   * Whether depth reaches at least the required depth.
   */
  public static boolean isAtLeast(@NotNull Depth depth, @NotNull Depth required) {
    return depth.compareTo(required) >= 0;
  }
}
