package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the commits of a walk until the limit is reached. The walk goes on past the limit only
 * while a fixed request has not been seen yet.
 */
final class LimitedCollector implements ResultCollector {
  private final int limit;
  private final Set missing = new HashSet();
  private final List results = new ArrayList();

  public LimitedCollector(int limit, @NotNull List requests) {
    this.limit = limit;
    for (Object request : requests) {
      // Only fixed requests keep the walk going; HEAD is asked for as not fixed.
      if (((CommitRequest) request).isFixed()) {
        missing.add(((CommitRequest) request).getCommit());
      }
    }
  }

  public boolean matches(CommitInfo entry) {
    results.add(entry);
    missing.remove(entry.getLabel());
    // False ends the walk.
    return results.size() < limit || !missing.isEmpty();
  }

  @NotNull
  public List getResults() {
    return results;
  }
}
