/*
 * Routes user check clicks in the viewer into the column's model. For rows the column does not
 * allow to be checked, it reverts the viewer mark instead.
 */
package norterex;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class CheckStateChangeListener implements ICheckStateListener {

	final CheckboxColumn column;


	CheckStateChangeListener(CheckboxColumn column) {
		this.column = column;
	}


	@Override
	public void checkStateChanged(CheckStateChangedEvent event) {
		Object element = event.getElement();
		if(column.isCheckable(element)) {
			column.setChecked(element, event.getChecked());
		}
		else {
			// Re-applies the model's state so the click has no visible effect.
			event.getCheckable().setChecked(element, column.isChecked(element));
		}
	}

}
