/*
 * Gives the owner's tree keyboard focus whenever a context menu is requested on the widget this
 * listener is attached to.
 */
package norterex;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;

class MenuFocusListener implements MenuDetectListener {
	final ObjectTree owner;

	MenuFocusListener(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public void menuDetected(MenuDetectEvent arg0) {
		this.owner.viewer.getTree().setFocus();
	}
}
