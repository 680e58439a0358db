/*
 * Adapts the cache's current node subset to EdgeLookup, answering each node with its successors.
 */
package norterex;

import java.util.List;

class ChildLookup implements EdgeLookup {

  final CommitGraphCache cache;

  ChildLookup(CommitGraphCache cache) {
    this.cache = cache;
  }

  @Override
  public List getEdges(Object node) {
    return cache.state.nodes.getSuccessors((CommitNode) node);
  }
}
