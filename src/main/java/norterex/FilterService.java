package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Application-wide display filters of the log views.
 */
public interface FilterService {
  /**
   * Formats the dates the commit details show.
   */
  @NotNull
  DateFormatter getFilters();
}
