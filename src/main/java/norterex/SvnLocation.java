package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Where within its Subversion repository a submodule is taken from: the revision it is pinned
 * to, or none when it follows the latest revision.
 */
public final class SvnLocation {
  /**
   * Pinned to no revision.
   */
  public static final SvnLocation EMPTY = new SvnLocation(null);

  @Nullable
  private final String revision;

  public SvnLocation(@Nullable String revision) {
    this.revision = revision;
  }

  @Nullable
  public String getRevision() {
    return revision;
  }

  @Override
  public String toString() {
    return revision != null ? "@" + revision : "";
  }
}
