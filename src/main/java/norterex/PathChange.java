package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A change reported for a path, with the kind that tells how much below it has to be refreshed.
 */
public final class PathChange {
  @NotNull
  private final FilePath path;
  @NotNull
  private final ChangeKind kind;

  public PathChange(@NotNull FilePath path, @NotNull ChangeKind kind) {
    this.path = path;
    this.kind = kind;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public ChangeKind getKind() {
    return kind;
  }

  @Override
  public String toString() {
    return path + " (" + kind + ")";
  }
}
