/*
 * Selection listener that ignores the reported items and makes SelectionTracker re-read the whole
 * selection.
 */
package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class SelectionTrackerListener implements NodesConsumer
{
  final SelectionTracker tracker;

  SelectionTrackerListener(SelectionTracker tracker)
  {
    this.tracker = tracker;
  }

  public void accept(@NotNull Collection/*<NodeBase>*/ items)
  {
    tracker.refresh();
  }
}
