/*
 * Keeps the owner's expansion bookkeeping in step with the viewer. Each collapse or expansion
 * first calls onCollapsed or onExpanded, and then records the change in expansionState.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Display;

class ExpansionListener implements ITreeViewerListener {
	final ObjectTree owner;

	ExpansionListener(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public void treeCollapsed(TreeExpansionEvent arg0) {
		TreeNode2 item = (TreeNode2) arg0.getElement();
		this.owner.onCollapsed(item);
		this.owner.expansionState.itemCollapsed(item);
	}

	public void treeExpanded(TreeExpansionEvent arg0) {
		TreeNode2 item = (TreeNode2) arg0.getElement();
		this.owner.onExpanded(item);

		final Display display = this.owner.viewer.getTree().getDisplay();

		// With selection enabled and a single child, the run of only-children below is collected
		// and expanded later through asyncExec. The walk stops at, and leaves out, the first node
		// that does not have exactly one child. Example: item, A (1 child), B (1), C (3) gives [A,
		// B]. In that case the item is recorded only after the chain has been expanded.
		if (this.owner.selectionEnabled && item.getChildCount() == 1) {
			TreeNode2 selectedItem = item.getChild(0);
			final List newSelection = new ArrayList();
			while (true) {
				if (selectedItem.getChildCount() != 1) {
					break;
				}
				newSelection.add(selectedItem);
				selectedItem = selectedItem.getChild(0);
			}
			final TreeNode2 nodeWithChildren = item;
			display.asyncExec(new ExpandChainRunnable(this, newSelection, nodeWithChildren));
		} else {
			this.owner.expansionState.itemExpanded(item);
		}
	}
}
