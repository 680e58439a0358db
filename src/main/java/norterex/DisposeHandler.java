/*
 * Ties input release to the widget's lifetime: once the widget is disposed, the owning ObjectTree
 * detaches its input.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeHandler implements DisposeListener {
	final ObjectTree owner;

	DisposeHandler(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public void widgetDisposed(DisposeEvent arg0) {
		this.owner.detachInput();
	}
}
