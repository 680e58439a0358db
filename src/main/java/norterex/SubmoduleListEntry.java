package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One SVN submodule of a repository as .gitsvnextmodules defines it: its path, where it comes
 * from, the revision it is pinned to, and whether it has local modifications.
 */
public final class SubmoduleListEntry {
  @NotNull
  private final FilePath path;
  @NotNull
  private final RemoteLocator locator;
  @NotNull
  private final SvnLocation location;
  private final boolean active;

  SubmoduleListEntry(@NotNull FilePath path, @NotNull RemoteLocator locator, @NotNull SvnLocation location, boolean active) {
    this.path = path;
    this.locator = locator;
    this.location = location;
    this.active = active;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public RemoteLocator getLocator() {
    return locator;
  }

  @NotNull
  public SvnLocation getLocation() {
    return location;
  }

  /**
   * Whether the submodule is checked out and has local modifications.
   */
  public boolean isActive() {
    return active;
  }

  @Override
  public String toString() {
    return path + " <- " + locator + location;
  }
}
