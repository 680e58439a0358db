/*
 * Keeps the owner's selectedItems list in step with the viewer's selection, and re-renders every
 * node whose selected state may have changed.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionChangeListener2 implements ISelectionChangedListener {
	final ObjectTree owner;

	SelectionChangeListener2(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public void selectionChanged(SelectionChangedEvent arg0) {
		List newSelection = ObjectTree.toNodeList(arg0.getSelection());
		// The union covers nodes leaving the selection as well as nodes entering it, and the set
		// keeps a node in both lists from being updated twice.
		Set union = new HashSet(newSelection);
		union.addAll(this.owner.selectedItems);
		for (Iterator i = union.iterator(); i.hasNext();) {
			TreeNode2 node = (TreeNode2) i.next();
			this.owner.viewer.update(node, null);
		}
		this.owner.selectedItems = newSelection;
	}
}
