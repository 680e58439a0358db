package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One submodule as its parent repository defines it: the path it is checked out at and the remote
 * it comes from.
 */
public final class SubmoduleDefinition {
  @NotNull
  private final FilePath path;
  @NotNull
  private final RemoteLocator locator;

  public SubmoduleDefinition(@NotNull FilePath path, @NotNull RemoteLocator locator) {
    this.path = path;
    this.locator = locator;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public RemoteLocator getLocator() {
    return locator;
  }
}
