/*
 * Releases the GraphColors that a RefNameColumn created on its first paint when the widget is
 * disposed, then clears the field so a later paint creates a fresh set.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class ColumnDisposeListener implements DisposeListener {
    final RefNameColumn column;

    ColumnDisposeListener(RefNameColumn v) {
        this.column = v;
    }

    public void widgetDisposed(DisposeEvent event) {
        this.column.colors.dispose();
        this.column.colors = null;
    }
}
