package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The repository root the path sets and node maps of one status walk are built for.
 */
public final class PathIndex {
  @NotNull
  private final File root;

  @NotNull
  public static PathIndex of(@NotNull File root) {
    return new PathIndex(root);
  }

  private PathIndex(@NotNull File root) {
    this.root = root;
  }
}
