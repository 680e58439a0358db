/*
 * When the left button (button 1) is released, reads the text at the pointer and passes it to
 * every item listener in order.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class TableMouseUpListener extends MouseAdapter {
	final ColumnTable tableView;

	TableMouseUpListener(final ColumnTable tableView) {
		super();
		this.tableView = tableView;
	}

	public void mouseUp(final MouseEvent e) {
		if (e.button != 1) {
			return;
		}

		final String text = this.tableView.getTextAt(e.x, e.y);

		// Null means there is no text at that point, so no listener is notified.
		if (text != null) {
			for (final StringListener listener : (List<StringListener>) this.tableView.itemListeners) {
				listener.onValue(text);
			}
		}
	}
}
