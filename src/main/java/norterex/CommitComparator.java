/*
 * Orders tree node wrappers by the name of their wrapped data, using the shared name order.
 */
package norterex;

import java.util.Comparator;

final class CommitComparator implements Comparator {
  public int compareCommits(NodeWrapper a, NodeWrapper b) {
    String aName = a.getData().getName();
    String bName = b.getData().getName();
    return ObjectUtils.NAME_ORDER.compare(aName, bName);
  }

  /**
   * Raw Comparator entry point; any element that is not a NodeWrapper throws ClassCastException.
   */
  @Override
  public int compare(Object first, Object second) {
    return this.compareCommits((NodeWrapper) first, (NodeWrapper) second);
  }
}
