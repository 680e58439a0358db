package norterex;

import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Creates a tool item on a tool bar; update performs the item's action and brings the item up to
 * date.
 */
interface ToolItemFactory
{
  ToolItem createItem(ToolBar toolBar);

  void update(ToolItem toolItem);
}
