/*
 * Deferred task that asks the owner's viewer to refresh the expanded element; a null property list
 * makes the viewer do a full update.
 */
package norterex;

import org.eclipse.jface.viewers.TreeExpansionEvent;

class ExpandedUpdateRunnable implements Runnable {
	final TreeExpansionDispatcher dispatcher;
	final TreeExpansionEvent arg;

	ExpandedUpdateRunnable(TreeExpansionDispatcher dispatcher, TreeExpansionEvent arg) {
		this.dispatcher = dispatcher;
		this.arg = arg;
	}

	public void run() {
		this.dispatcher.owner.viewer.update(this.arg.getElement(), null);
	}
}
