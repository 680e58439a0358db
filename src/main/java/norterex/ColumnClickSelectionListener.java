/*
 * On a selection event, finds the column under the point last stored in tableView.lastPoint and
 * copies that column.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class ColumnClickSelectionListener extends SelectionAdapter {
	final Table table;
	final ColumnTable tableView;

	ColumnClickSelectionListener(final ColumnTable tableView, final Table table) {
		super();
		this.tableView = tableView;
		this.table = table;
	}

	public void widgetSelected(final SelectionEvent e) {
		// If no point has been stored yet, nothing is copied.
		if (this.tableView.lastPoint == null) {
			return;
		}

		final int x = this.tableView.lastPoint.x;
		int thisColumn = 0;
		int left = 0;

		final TableColumn[] columns = this.table.getColumns();

		for (final TableColumn col : columns) {
			final int right = left + col.getWidth();

			// Columns are summed left to right by width. With widths 100 and 80, x = 150 gives
			// column 1, and x = 100 matches column 0 first because both bounds are inclusive.
			if (left <= x && x <= right) {
				this.tableView.copyColumn(thisColumn);
				break;
			}

			left = right;
			thisColumn++;
		}
	}
}
