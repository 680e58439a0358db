package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the ref trackers: keeps the ref states that were placed at each graph node.
 */
abstract class RefProcessor {
  private final Map nodeStates = new HashMap();

  /**
   * The states are added after those already placed at the node, in the given order.
   */
  protected final void addRefStates(CommitNode node, List states) {
    List list = (List) nodeStates.get(node);
    if (list == null) {
      list = new ArrayList();
      nodeStates.put(node, list);
    }
    list.addAll(states);
  }
}
