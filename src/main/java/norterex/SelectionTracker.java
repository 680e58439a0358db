/*
 * Mirrors a tree's selection as a list of selected nodes. The list is rebuilt from
 * getSortedSelection each time the tree reports a selection change. Listeners are notified through
 * runAll only when the new sorted path list differs from the previous snapshot.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectionTracker extends ListenerSupport
{
  /**
   * Copy of the previous sorted path list, used only to detect a change.
   */
  private final List/*<NodePath>*/ lastSnapshot = new ArrayList();
  private final ObjectTree source;
  private final List/*<NodeBase>*/ selected = new ArrayList();

  public SelectionTracker(@NotNull ObjectTree source)
  {
    this.source = source;
    source.addSelectionListener(new SelectionTrackerListener(this));
  }

  @Nullable
  public TreeNode2 getSingleSelected()
  {
    // Returns null when nothing, or more than one node, is selected.
    return selected.size() == 1 ? (TreeNode2)selected.get(0) : null;
  }

  @NotNull
  public List getSelectedItems()
  {
    // Read-only view backed by selected, so it shows the result of later refreshes.
    List list = Collections.unmodifiableList(selected);
    return list;
  }

  final void refresh()
  {
    List snapshot = source.getSortedSelection();
    if (ObjectUtils.areEqual(lastSnapshot, snapshot))
    {
      // No significant selection change.
      return;
    }

    lastSnapshot.clear();
    lastSnapshot.addAll(snapshot);

    selected.clear();
    for (Iterator iterator = snapshot.iterator(); iterator.hasNext(); )
    {
      NodePath path = (NodePath)iterator.next();
      // The last element of each path is the selected node itself.
      selected.add(path.getLast());
    }

    // Listeners run only after both lists are updated, so they see the new selection.
    runAll();
  }
}
