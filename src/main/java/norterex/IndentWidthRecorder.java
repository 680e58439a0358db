/*
 * Paint listener that stores each first-column cell's x offset in ColumnWidthManager.indentWidths,
 * keyed by the depth tagged on the item. A depth painted again overwrites its earlier offset.
 */
package norterex;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

final class IndentWidthRecorder implements Listener
{
  public void handleEvent(Event event) {
    if (event.index == 0) {
      TreeItem item = (TreeItem)event.item;
      int indentation = (Integer)item.getData("miratra.indentation");
      ColumnWidthManager.indentWidths.put(indentation, event.x);
    }
  }
}
