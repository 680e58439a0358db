/*
 * Returns the same fixed commit list for any state; updateGraph turns each entry into a request
 * flagged true.
 */
package norterex;

import java.util.Collection;
import java.util.List;

class FixedCommitsProvider extends NodeExpander<GraphState> {

  final List items;
  final LogGraphTask task;

  FixedCommitsProvider(LogGraphTask task, List items) {
    this.task = task;
    this.items = items;
  }

  @Override
  public Collection expand(GraphState state) {
    return items;
  }
}
