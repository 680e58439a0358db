package norterex;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps every commit the walk offers. The walk goes on until at least limit commits are kept and
 * the walk has gone past oldestDate, so a reload reaches as far back as the graph already did.
 */
final class DateCollector implements ResultCollector {

  private final int limit;
  @NotNull
  private final Date oldestDate;
  private final List results = new ArrayList();

  DateCollector(int limit, @NotNull Date oldestDate) {
    this.limit = limit;
    this.oldestDate = oldestDate;
  }

  public boolean matches(CommitInfo info) {
    results.add(info);
    if (results.size() < limit) {
      return true;
    }
    Date date = info.getCommitDate();
    return date == null || !date.before(oldestDate);
  }

  @NotNull
  public List getResults() {
    return results;
  }
}
