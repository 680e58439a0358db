/*
 * Toggles the selected rows' check marks when space is pressed without Alt, Shift, Ctrl or
 * Command.
 */
package norterex;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class SpaceToggleKeyListener extends KeyAdapter {

	final CheckboxTableViewer viewer;
	final CheckboxColumn column;


	SpaceToggleKeyListener(CheckboxColumn column, CheckboxTableViewer viewer) {
		this.column = column;
		this.viewer = viewer;
	}


	@Override
	public void keyPressed(KeyEvent event) {
		if(event.keyCode == ' ' && (event.stateMask & (SWT.ALT | SWT.SHIFT | SWT.CTRL | SWT.COMMAND)) == 0) {
			column.toggleSelected(viewer);
			// Setting doit to false stops the table's own handling of this key.
			event.doit = false;
		}
	}

}
