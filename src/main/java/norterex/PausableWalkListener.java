/*
 * Entry filter that drives walkLog. For each walked commit, under the cache lock, it checks that
 * the cache state is still the one the walk began with. It then moves the commit from pending to
 * completed, queues its uncompleted getFiles labels, records dependencies and builds the node.
 * Outside the lock it passes the node to the listener and ends the walk when that answers false.
 */
package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

class PausableWalkListener implements EntryFilter {

  final CacheState state;
  final Set seen;
  final Set pending;
  final Set completed;
  final OrderTracker sortOrder;
  final boolean[] found;
  final LogLoadListener listener;
  final CommitGraphCache cache;

  PausableWalkListener(CommitGraphCache cache, CacheState state, Set seen, Set pending,
    Set completed, OrderTracker sortOrder, boolean[] found, LogLoadListener listener) {
    this.cache = cache;
    this.state = state;
    this.seen = seen;
    this.pending = pending;
    this.completed = completed;
    this.sortOrder = sortOrder;
    this.found = found;
    this.listener = listener;
  }

  public boolean matches(CommitInfo item) throws AppException {
    CommitNode node;
    synchronized (cache) {
      if (cache.state != state) {
        throw new AppException();
      }
      Label2 commit = item.getLabel();
      seen.add(commit);
      List files = item.getFiles();
      pending.remove(commit);
      completed.add(commit);

      // E.g. commit C with labels P1 and P2, where P1 is already completed: only P2 enters
      // pending.
      for (Object label : files) {
        Label2 label2 = (Label2) label;
        if (!completed.contains(label2)) {
          pending.add(label2);
        }
      }
      for (Object label : files) {
        Label2 label2 = (Label2) label;
        sortOrder.addDependency(label2, commit);
      }
      // Once a commit is reached, its dependents leave both the order tracker and the seen set.
      Iterator dependents = sortOrder.getDependents(commit).iterator();

      while (dependents.hasNext()) {
        Label2 dependent = (Label2) dependents.next();
        sortOrder.remove(dependent);
        seen.remove(dependent);
      }
      node = cache.buildNode(item, state);
    }
    // Runs after the lock is released, so the cache lock is not held while the node is handed on.
    found[0] = !listener.onNode(node);
    if (found[0]) {
      CommitGraphCache.LOG.info("Pausing log.");
    }
    return !found[0];
  }
}
