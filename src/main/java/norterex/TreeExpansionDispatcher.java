/*
 * On each expand or collapse, schedules a refresh of the affected element through asyncExec on the
 * tree's display. The refresh therefore runs after the current event has been handled.
 */
package norterex;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;

class TreeExpansionDispatcher implements ITreeViewerListener {
	final ObjectTree owner;

	TreeExpansionDispatcher(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public void treeExpanded(TreeExpansionEvent arg0) {
		this.owner.viewer.getTree().getDisplay().asyncExec(new ExpandedUpdateRunnable(this, arg0));
	}

	public void treeCollapsed(TreeExpansionEvent arg0) {
		this.owner.viewer.getTree().getDisplay().asyncExec(new CollapsedUpdateRunnable(this, arg0));
	}
}
