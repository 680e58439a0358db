/*
 * Supplies extra start commits to updateGraph. It returns none while the state has no HEAD,
 * otherwise the given items plus the commits of the current selection, merged in a set so that
 * duplicates collapse.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ExtraCommitsProvider extends NodeExpander<GraphState> {

  final List items;
  final LogGraphTask task;

  ExtraCommitsProvider(LogGraphTask task, List items) {
    this.task = task;
    this.items = items;
  }

  @Override
  public Collection expand(GraphState state) {
    if (state.getHeadCommit() == null)
      return Collections.emptyList();

    Set result = new HashSet();
    result.addAll(items);
    result.addAll(CommitNode.commitsOf(task.selectionSource.select(state)));
    return result;
  }
}
