package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ref trackers: keeps the ref states that were placed at each graph node.
 */
abstract class RefProcessor {

  /**
   * The states are added after those already placed at the node, in the given order. The node
   * keeps them as its children, where the log reads its refs.
   */
  protected final void addRefStates(CommitNode node, List states) {
    List list = new ArrayList(node.getChildren());
    list.addAll(states);
    node.setChildren(list);
  }
}
