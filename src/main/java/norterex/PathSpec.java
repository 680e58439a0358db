package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A path of a repository together with how much of it is meant: the path alone, the files below
 * it, or everything.
 */
public final class PathSpec {
  @NotNull
  private final FilePath path;
  @NotNull
  private final Phase phase;

  public PathSpec(@NotNull FilePath path, @NotNull Phase phase) {
    this.path = path;
    this.phase = phase;
  }
}
