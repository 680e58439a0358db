/*
 * JFace owner-draw label provider for one OwnerDrawColumn. It forwards measure, erase and paint to
 * that column and skips any call whose event or element is null.
 */
package norterex;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Event;

class OwnerDrawColumnProvider extends OwnerDrawLabelProvider {

	final OwnerDrawColumn column;

	OwnerDrawColumnProvider(OwnerDrawColumn column) {
		this.column = column;
	}

	@Override
	public void update(ViewerCell cell) {
		// Each cell gets a single-space text before the superclass update, and only paint produces
		// the visible content.
		cell.setText(" ");
		super.update(cell);
	}

	@Override
	protected void measure(Event event, Object element) {
		if (event == null || element == null)
			return;
		column.measure(event, element);
	}

	@Override
	protected void erase(Event event, Object element) {
		if (event == null || element == null)
			return;
		column.erase(event, element);
	}

	@Override
	protected void paint(Event event, Object element) {
		if (event == null || element == null)
			return;
		column.paint(event, element);
	}

}
