/*
 * Action that sets every checkable row of a column table to one fixed check state. Whether that
 * state is checked or unchecked is chosen at construction.
 */
package norterex;

import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;

class CheckAllAction extends BaseAction {

	final ColumnTable context;
	final boolean checked;
	final CheckboxColumn column;


	CheckAllAction(CheckboxColumn column, String title, ColumnTable context, boolean checked) {
		super(title);
		this.column = column;
		this.context = context;
		this.checked = checked;
	}


	@Override
	protected void performAction() {
		CheckboxTableViewer viewer = context.getViewer();
		List<?> items = context.getSortedItems();
		for(Object item : items) {
			// Rows the column reports as not checkable keep their current mark.
			if(!column.isCheckable(item)) continue;
			viewer.setChecked(item, checked);
		}
	}

}
