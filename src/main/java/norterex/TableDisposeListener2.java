/*
 * On table disposal, detaches the panel's selection from the table, undoing the attach made in
 * RefTablePanel.createControl.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class TableDisposeListener2 implements DisposeListener {

   final ColumnTable table;
   final RefTablePanel owner;

   TableDisposeListener2(final RefTablePanel refTablePanel, final ColumnTable table) {
      owner = refTablePanel;
      this.table = table;
   }

   public void widgetDisposed(final DisposeEvent event) {
      table.detach(owner.selection);
   }
}
