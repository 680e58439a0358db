/*
 * Action that flips the check marks of the viewer's selected rows through the column's
 * toggleSelected.
 */
package norterex;

import org.eclipse.jface.viewers.CheckboxTableViewer;

class ToggleAction extends BaseAction {

	final CheckboxTableViewer viewer;
	final CheckboxColumn column;


	ToggleAction(CheckboxColumn column, String title, CheckboxTableViewer viewer) {
		super(title);
		this.column = column;
		this.viewer = viewer;
	}


	@Override
	protected void performAction() {
		column.toggleSelected(viewer);
	}

}
