package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes currently recorded for a project view, in the order they were added.
 */
public final class ChangeListStore {
  private final List changes = new ArrayList();

  public void add(Object change) {
    changes.add(change);
  }

  public void remove(Object change) {
    changes.remove(change);
  }

  /**
   * Forgets every recorded change.
   */
  public void dispose() {
    changes.clear();
  }
}
