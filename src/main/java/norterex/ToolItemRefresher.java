/*
 * Action that asks the tool item factory to update the owner's current tool item. The item is read
 * from the owner when the action runs, so it uses whatever bindToolBar last stored.
 */
package norterex;

class ToolItemRefresher
  extends BaseAction
{
  final ToolItemFactory toolBarFactory;
  final ToolBarActions owner;
  
  ToolItemRefresher(ToolBarActions owner, ToolItemFactory toolBarFactory)
  {
    this.owner = owner;
    this.toolBarFactory = toolBarFactory;
  }
  
  @Override
  protected void performAction()
  {
    this.toolBarFactory.update(this.owner.toolItem);
  }
  
}
