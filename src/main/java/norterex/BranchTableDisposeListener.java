/*
 * Detaches a BranchTable's ColumnTable from its settings key when the table control is disposed,
 * but only if the control is still visible at that moment; otherwise the key stays attached.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Control;

class BranchTableDisposeListener implements DisposeListener {

   final Control control;
   final TableKey key;
   final BranchTable manager;


   BranchTableDisposeListener(BranchTable manager, Control control, TableKey key) {
      this.manager = manager;
      this.control = control;
      this.key = key;
   }

   public void widgetDisposed(DisposeEvent e) {
      if(this.control.getVisible()) {
         this.manager.table.detach(this.key);
      }

   }
}
