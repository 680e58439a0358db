package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

/**
 * The URL of an SVN repository location. Its text is the key under which credentials are stored.
 */
public final class RepoLocation {

  @NotNull
  private final SVNURL url;

  public RepoLocation(@NotNull SVNURL url) {
    if (url == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.url = url;
  }

  @NotNull
  public SVNURL getUrl() {
    return this.url;
  }

  /**
   * The location with path appended to this URL's path.
   */
  @NotNull
  public RepoLocation resolve(@NotNull String path, boolean uriEncoded) throws SVNException {
    return new RepoLocation(this.url.appendPath(path, uriEncoded));
  }

  /**
   * The host name of the URL.
   */
  public String getServer() {
    return this.url.getHost();
  }

  /**
   * The user name given in the URL, without a password part, or null when the URL names none.
   */
  @Nullable
  public String getUserName() {
    String userInfo = this.url.getUserInfo();
    if (userInfo == null) {
      return null;
    }
    int colon = userInfo.indexOf(':');
    return colon >= 0 ? userInfo.substring(0, colon) : userInfo;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RepoLocation && this.url.equals(((RepoLocation) o).url);
  }

  @Override
  public int hashCode() {
    return this.url.hashCode();
  }

  @Override
  public String toString() {
    return this.url.toString();
  }
}
