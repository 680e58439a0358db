/*
 * On each paint, calls update only when the table's top visible row differs from the one stored in
 * extraFlags, so plain repaints do nothing and scrolling triggers one update.
 */
package norterex;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Table;

class ScrollPaintListener implements PaintListener {
	final Table table;
	final Updatable updatable;
	final ColumnTable tableView;

	ScrollPaintListener(final ColumnTable tableView, final Table table, final Updatable updatable) {
		this.tableView = tableView;
		this.table = table;
		this.updatable = updatable;
	}

	public void paintControl(final PaintEvent e) {
		final int topIndex = this.table.getTopIndex();

		// For example, with 0 stored and top row 12, the listener stores 12 and updates; a later
		// repaint at 12 stops here.
		if (this.tableView.extraFlags == topIndex) {
			return;
		}

		this.tableView.extraFlags = topIndex;

		this.updatable.update();
	}
}
