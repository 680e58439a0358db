package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One Git submodule recorded in a repository's index: its path and whether its checkout is at
 * another commit than the recorded one.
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
   * TRUE when the submodule's HEAD differs from the recorded commit, FALSE when it equals it, null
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
