package norterex;

import java.util.Comparator;

/**
 * Orders commit ids by their text, so a walk is started from its commits in a stable order.
 */
final class CommitOrdering implements Comparator {
  public static final CommitOrdering DEFAULT = new CommitOrdering();

  private CommitOrdering() {
  }

  public int compare(Object o1, Object o2) {
    return ((Label2) o1).getText().compareTo(((Label2) o2).getText());
  }
}
