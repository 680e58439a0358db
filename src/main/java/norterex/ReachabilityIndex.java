package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The commits of the loaded graph each start commit reaches through its parents, the start
 * commit included. Built once from the graph as it is at create time.
 */
final class ReachabilityIndex {
  private final Map reachable;

  private ReachabilityIndex(@NotNull Map reachable) {
    this.reachable = reachable;
  }

  /**
   * The graph is read under the cache's lock, so a walk cannot link nodes meanwhile. A start
   * commit that is not in the graph reaches nothing.
   */
  @NotNull
  public static ReachabilityIndex create(@NotNull Set starts, @NotNull CommitGraphCache cache, boolean allStarts) {
    Map reachable = new HashMap();
    synchronized (cache) {
      GraphState state = cache.getState();
      for (Label2 start : (Set<Label2>) starts) {
        Set commits = new HashSet();
        CommitNode node = state.getNode(start);
        if (node != null) {
          collect(node, commits);
        }
        reachable.put(start, commits);
      }
    }
    return new ReachabilityIndex(reachable);
  }

  private static void collect(@NotNull GraphNode3 start, @NotNull Set commits) {
    Set visited = new HashSet();
    List pending = new ArrayList();
    pending.add(start);
    while (!pending.isEmpty()) {
      GraphNode3 node = (GraphNode3) pending.remove(pending.size() - 1);
      if (!visited.add(node)) {
        continue;
      }
      if (node.getId() != null) {
        commits.add(node.getId());
      }
      // A node's successors are its parents.
      pending.addAll(node.getSuccessors());
    }
  }

  public boolean reaches(@NotNull Label2 start, Label2 commit) {
    Set commits = (Set) reachable.get(start);
    return commits != null && commits.contains(commit);
  }
}
