package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Walk filter that keeps the commits it accepts; getResults gives them once the walk has ended.
 */
public interface ResultCollector extends EntryFilter {

  /**
   * The kept CommitInfo entries, in walk order.
   */
  @NotNull
  List getResults();
}
