/*
 * Lets the checkbox viewer read each row's check state from the column's model; rows are never
 * shown grayed.
 */
package norterex;

import org.eclipse.jface.viewers.ICheckStateProvider;

class CheckStateProviderAdapter implements ICheckStateProvider {

	final CheckboxColumn column;


	CheckStateProviderAdapter(CheckboxColumn column) {
		this.column = column;
	}


	@Override
	public boolean isChecked(Object element) {
		return column.isChecked(element);
	}


	@Override
	public boolean isGrayed(Object element) {
		return false;
	}

}
