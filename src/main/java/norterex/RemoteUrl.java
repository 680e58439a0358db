/*
 * Wraps a ResourceLocation as a value that compares and hashes by its printed form. The static
 * resolve reads the Subversion URL from the connection's configuration instead and parses it into
 * a location.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The URL of a remote repository.
 */
public final class RemoteUrl {

  @NotNull
  private final ResourceLocation url;

  public RemoteUrl(@NotNull ResourceLocation url) {
    if (url == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.url = url;
  }

  /**
   * The root URL of the Subversion repository the connection's repository is bridged to; fails
   * when none is configured.
   */
  @NotNull
  public static ResourceLocation resolve(@NotNull RepoConnection connection, @NotNull CommandLog log) throws BaseAppException {
    // The URL comes from the configuration of the connection's file watcher; resolve opens nothing
    // itself.
    String url = connection.getFileWatcher().getConfig().getUrl();
    if (url == null) {
      // The directory goes to the command log first, so the log names the repository while the
      // exception message stays general.
      log.error("No Subversion URL is configured for " + connection.getDirectory() + ".");
      throw new GitException("The repository is not connected to a Subversion repository.");
    }
    return ResourceLocation.parse(url);
  }

  @NotNull
  public ResourceLocation getUrl() {
    return this.url;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RemoteUrl && this.url.toString().equals(((RemoteUrl) o).url.toString());
  }

  @Override
  public int hashCode() {
    return this.url.toString().hashCode();
  }

  @Override
  public String toString() {
    return this.url.toString();
  }
}
