package norterex;

import java.util.Comparator;

/**
 * Used by addLine. Collections.sort is stable, so lines with an equal order value keep their
 * insertion order.
 */
class LaneComparator implements Comparator {
  final GraphNode owner;

  LaneComparator(GraphNode owner) {
    this.owner = owner;
  }

  // Orders lines by the order value of their lane key.
  public int compareLines(GraphRow line1, GraphRow line2) {
    return ObjectUtils.compare(line1.getLaneKey().getOrder(), line2.getLaneKey().getOrder());
  }

  public int compare(Object first, Object second) {
    return this.compareLines((GraphRow)first, (GraphRow)second);
  }
}
