package norterex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * What to push for one repository: each commit source mapped to the remote ref it goes to (null
 * when there is no tracked ref), and whether the push is forced.
 */
public final class RevisionValue {
  @NotNull
  private final Map revisions;
  private final boolean force;

  public RevisionValue(@NotNull Map revisions, boolean force) {
    this.revisions = revisions;
    this.force = force;
  }

  @NotNull
  public Map getRevisions() {
    return revisions;
  }

  public boolean isForce() {
    return force;
  }
}
