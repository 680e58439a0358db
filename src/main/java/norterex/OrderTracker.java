package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Records which walked commits depend on which: a commit depends on each of its parents. The log
 * walk uses it to learn, when a commit arrives, which of the commits already seen were waiting
 * for it.
 */
final class OrderTracker {
  /** Per commit, the commits that depend on it. */
  private final Map dependents = new HashMap();
  /** Per commit, the commits it depends on. */
  private final Map dependencies = new HashMap();

  @NotNull
  public static OrderTracker create() {
    return new OrderTracker();
  }

  private OrderTracker() {
  }

  /**
   * Records that dependent depends on dependency.
   */
  public void addDependency(@NotNull Label2 dependency, @NotNull Label2 dependent) {
    get(dependents, dependency).add(dependent);
    get(dependencies, dependent).add(dependency);
  }

  /**
   * A copy, so the caller may remove the returned commits while iterating.
   */
  @NotNull
  public Set getDependents(@NotNull Label2 commit) {
    Set set = (Set) dependents.get(commit);
    return set != null ? new HashSet(set) : Collections.EMPTY_SET;
  }

  /**
   * Forgets the commit, both as a dependent and as a dependency.
   */
  public void remove(@NotNull Label2 commit) {
    Set from = (Set) dependencies.remove(commit);
    if (from != null) {
      for (Iterator iterator = from.iterator(); iterator.hasNext(); ) {
        Object dependency = iterator.next();
        Set set = (Set) dependents.get(dependency);
        set.remove(commit);
        if (set.isEmpty()) {
          dependents.remove(dependency);
        }
      }
    }
    Set to = (Set) dependents.remove(commit);
    if (to != null) {
      for (Iterator iterator = to.iterator(); iterator.hasNext(); ) {
        Object dependent = iterator.next();
        Set set = (Set) dependencies.get(dependent);
        set.remove(commit);
        if (set.isEmpty()) {
          dependencies.remove(dependent);
        }
      }
    }
  }

  private static Set get(Map map, Object key) {
    Set set = (Set) map.get(key);
    if (set == null) {
      set = new HashSet();
      map.put(key, set);
    }
    return set;
  }
}
