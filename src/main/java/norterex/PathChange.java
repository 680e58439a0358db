package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A change reported for a path, with the kind that tells how much below it has to be refreshed.
 */
public final class PathChange {
  @NotNull
  private final FilePath path;
  @NotNull
  private final RefreshKind kind;

  public PathChange(@NotNull FilePath path, @NotNull RefreshKind kind) {
    this.path = path;
    this.kind = kind;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public RefreshKind getKind() {
    return kind;
  }

  /**
   * Whether a change of the kind at changedPath touches path: the path itself, or, with
   * byAncestor, a path the change reaches from above.
   */
  public static boolean matches(@NotNull FilePath changedPath, @NotNull RefreshKind kind, @NotNull FilePath path, boolean byAncestor) {
    if (changedPath.equals(path)) {
      return true;
    }
    return byAncestor && kind.covers(changedPath, path);
  }

  @Override
  public String toString() {
    return path + " (" + kind + ")";
  }
}
