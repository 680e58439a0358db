/*
 * Runs its action without an event whenever the menu item it listens to is selected; the owning
 * factory is kept but not read.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MenuItemSelectionAdapter extends SelectionAdapter {
  
  final BaseAction action;
  final ContextMenuFactory owner;

  MenuItemSelectionAdapter(ContextMenuFactory owner, BaseAction action) {
    this.owner = owner;
    this.action = action;
  }

  public void widgetSelected(SelectionEvent event) {
    action.performWithoutEvent();
  }
}
