/*
 * Forwards every selection of the check box to its CheckBoxField as a change notification.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OwnerSelectionAdapter extends SelectionAdapter
{
    final CheckBoxField owner;
  
    OwnerSelectionAdapter(CheckBoxField field)
    {
      owner = field;
    }
    
    public void widgetSelected(SelectionEvent event)
    {
      owner.notifyChanged();
    }
}
