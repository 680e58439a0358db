/*
 * On key release, copies the owner's selection to the clipboard only when the stateMask is exactly
 * MOD1 and the key is 'c'. Extra modifiers such as Shift make the mask differ, so nothing is
 * copied.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class CopyKeyListener extends KeyAdapter {
	final ObjectTree owner;

	CopyKeyListener(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public void keyReleased(KeyEvent arg0) {
		if (arg0.stateMask != SWT.MOD1) {
			return;
		}
		if (arg0.keyCode != 'c') {
			return;
		}
		this.owner.copySelectionToClipboard();
	}
}
