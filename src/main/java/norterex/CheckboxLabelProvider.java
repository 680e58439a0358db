/*
 * Owner-draw label provider that hands the measuring and painting of each checkbox cell to the
 * column.
 */
package norterex;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

class CheckboxLabelProvider extends OwnerDrawLabelProvider {

	final OwnerDrawCheckboxColumn column;


	CheckboxLabelProvider(OwnerDrawCheckboxColumn column) {
		this.column = column;
	}


	@Override
	public void update(ViewerCell cell) {
		cell.setText(" "); //$NON-NLS-1$
		super.update(cell);
	}


	/*override*/protected void measure(Event event, Object element) {
		column.measureCell(event, element);
	}


	/*override*/protected void erase(Event event, Object element) {
		// Clearing the FOREGROUND bit stops SWT from drawing the cell's default foreground,
		// leaving that to paint.
		event.detail &= ~SWT.FOREGROUND;
	}


	/*override*/protected void paint(Event event, Object element) {
		column.paintCell(event, element);
	}

}
