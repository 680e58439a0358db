package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the commits a walk offers, leaving out the excluded ids, and stops the walk once the
 * limit is reached.
 */
final class BoundedCommitCollector implements EntryFilter {
  private final int limit;
  @NotNull
  private final List excludedCommits;
  private final List commits = new ArrayList();

  BoundedCommitCollector(int limit, @NotNull List excludedCommits) {
    if (excludedCommits == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.limit = limit;
    this.excludedCommits = excludedCommits;
  }

  public boolean matches(CommitInfo info) {
    if (!excludedCommits.contains(info.getLabel())) {
      commits.add(info);
    }
    // false ends the walk.
    return commits.size() < limit;
  }

  /**
   * The collected commits in the order the walk offered them.
   */
  @NotNull
  public List getCommits() {
    return commits;
  }
}
