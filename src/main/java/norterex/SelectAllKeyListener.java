/*
 * On key release with the stateMask exactly MOD1 and the key 'a', selects every descendant of the
 * owner's input item in the viewer. Trees created with SWT.SINGLE ignore the shortcut, since they
 * can hold only one selected item.
 */
package norterex;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class SelectAllKeyListener extends KeyAdapter {
	final ObjectTree owner;

	SelectAllKeyListener(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public void keyReleased(KeyEvent arg0) {
		boolean isSingleSelection = (this.owner.viewer.getTree().getStyle() & SWT.SINGLE) != 0;
		if (isSingleSelection) {
			return;
		}
		if (arg0.stateMask != SWT.MOD1) {
			return;
		}
		if (arg0.keyCode != 'a') {
			return;
		}
		List allChildren = this.owner.getInputItem().getDescendants();
		this.owner.viewer.setSelection(new StructuredSelection(allChildren.toArray()));
	}
}
