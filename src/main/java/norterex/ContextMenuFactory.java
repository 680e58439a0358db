/*
 * Supplies one context menu entry, always enabled, for the commit selection handler: the action
 * registered under ActionIds.MENU_ROOT. Selecting the item runs that action without an event. The
 * index and value arguments are not read.
 */
package norterex;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

class ContextMenuFactory implements MenuFactory {
  
  final BindingList actions;
  final ProjectView owner;

  ContextMenuFactory(ProjectView owner, BindingList actions) {
    this.owner = owner;
    this.actions = actions;
  }

  public boolean isEnabled() {
    return true;
  }

  @NotNull
  public MenuItem createItem(int index, Integer value, @NotNull Menu menu) {
    if(menu == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // Fails through Assertions.notNull when the binding list holds no MENU_ROOT action.
    BaseAction action = (BaseAction) Assertions.notNull(actions.get(ActionIds.MENU_ROOT));
    MenuItem item = MenuItemUtils.create(action, menu);
    item.addSelectionListener(new MenuItemSelectionAdapter(this, action));
    if(item == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return item;
  }
}
