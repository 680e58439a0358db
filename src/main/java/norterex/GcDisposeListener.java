/*
 * Disposes the owning ColumnWidthManager's GC when the listened-to widget is disposed.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class GcDisposeListener implements DisposeListener {

  final ColumnWidthManager owner;

  GcDisposeListener(ColumnWidthManager owner) {
    this.owner = owner;
  }

  public void widgetDisposed(DisposeEvent event) {
    owner.gc.dispose();
  }
}
