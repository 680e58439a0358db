package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The locations of the Subversion repository the bridge works with, below its root URL.
 */
final class PathCollection {
  @NotNull
  private final ResourceLocation root;

  PathCollection(@NotNull ResourceLocation root) {
    this.root = root;
  }

  @NotNull
  public ResourceLocation getRoot() {
    return root;
  }

  @Override
  public String toString() {
    return root.toString();
  }
}
