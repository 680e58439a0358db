package norterex;

import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Creates a tool item on a tool bar and brings it up to date later.
 */
interface ToolItemFactory
{
  ToolItem createItem(ToolBar toolBar);

  void update(ToolItem toolItem);
}
