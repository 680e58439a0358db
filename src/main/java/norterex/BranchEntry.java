package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One Git submodule recorded in a repository's index: its path and whether its checkout has
 * local changes.
 */
public final class BranchEntry {
  @NotNull
  private final FilePath name;
  @Nullable
  private final Boolean active;

  BranchEntry(@NotNull FilePath name, @Nullable Boolean active) {
    this.name = name;
    this.active = active;
  }

  @NotNull
  public FilePath getName() {
    return name;
  }

  /**
   * TRUE when the submodule's working tree has local changes, FALSE when it has none, null
   * when that was not determined (no connection given, or no valid submodule repository).
   */
  @Nullable
  public Boolean isActive() {
    return active;
  }

  @Override
  public String toString() {
    return name + (active == null ? "" : active.booleanValue() ? " (modified)" : "");
  }
}
