package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Subversion branches of the bridge's commits.
 */
public final class SvnBranches {
  @NotNull
  private final FileWatcher2 bridge;

  SvnBranches(@NotNull FileWatcher2 bridge) {
    this.bridge = bridge;
  }

  /**
   * The branch the commit was made on, named by its path below the repository root (such as
   * "trunk" or "branches/feature"); null when the commit has no SVN revision.
   */
  @Nullable
  public SvnBranch find(@NotNull RevisionRef commit) {
    RevisionKey key = bridge.getRevisionKeys().getKey(commit);
    if (key == null) {
      return null;
    }
    RevisionEntry entry = bridge.getRevisionEntry(key);
    return entry != null ? new SvnBranch(entry.getPath().getPathString()) : null;
  }
}
