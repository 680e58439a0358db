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
  @NotNull
  private final SvnLocation config;

  public SubmoduleDefinition(@NotNull FilePath path, @NotNull RemoteLocator locator, @NotNull SvnLocation config) {
    this.path = path;
    this.locator = locator;
    this.config = config;
  }

  @NotNull
  public FilePath getPath() {
    return path;
  }

  @NotNull
  public RemoteLocator getLocator() {
    return locator;
  }

  /**
   * The revision the submodule is pinned to.
   */
  @NotNull
  public SvnLocation getConfig() {
    return config;
  }
}
