package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The file statuses present among a set of nodes.
 */
public final class StatusIndex {
  private final Set statuses = new HashSet();

  public void add(@NotNull FileStatus status) {
    statuses.add(status);
  }

  /**
   * True when any of the given statuses was added.
   */
  public boolean intersects(@NotNull Set other) {
    for (Iterator iterator = other.iterator(); iterator.hasNext(); ) {
      if (statuses.contains(iterator.next())) {
        return true;
      }
    }
    return false;
  }
}
