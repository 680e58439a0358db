/*
 * Each time the watched control is resized, sets the stored column's width to the table's client
 * area width, so that column spans the table's whole visible width.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class ColumnResizeListener extends ControlAdapter {
	final Table table;
	final TableColumn column;
	final ColumnTable tableView;

	ColumnResizeListener(final ColumnTable tableView, final Table table, final TableColumn column) {
		super();
		this.tableView = tableView;
		this.table = table;
		this.column = column;
	}

	public void controlResized(final ControlEvent e) {
		final Rectangle area = this.table.getClientArea();

		this.column.setWidth(area.width);
	}
}
