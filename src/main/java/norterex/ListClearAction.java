/*
 * Runnable that runs EnablementRule.focusDefault on the list and then disables the given control.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Control;

final class ListClearAction implements Runnable
{
    final List list;
    final Control control;
  
    ListClearAction(List list, Control control)
    {
      this.list = list;
      this.control = control;
    }
  
    public void run()
    {
      EnablementRule.focusDefault(this.list);
      this.control.setEnabled(false);
    }
}
