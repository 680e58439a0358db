package norterex;

import java.util.List;

/**
 * Reads cache.state without locking. run calls it while holding the cache lock.
 */
class ChildLookup implements EdgeLookup<CommitNode> {

  final CommitGraphCache cache;

  ChildLookup(CommitGraphCache cache) {
    this.cache = cache;
  }

  @Override
  public List getEdges(CommitNode node) {
    return cache.state.nodes.getChildren(node);
  }
}
