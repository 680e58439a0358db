/*
 * Toggles the expansion of a double-clicked node. It acts only when the owner's tracked selection
 * holds exactly one expandable TreeNode2.
 */
package norterex;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class DoubleClickHandler implements IDoubleClickListener {
	final ObjectTree owner;

	DoubleClickHandler(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public void doubleClick(DoubleClickEvent arg0) {
		if (this.owner.selectedItems.size() != 1) {
			return;
		}
		TreeNode2 selectedItem = (TreeNode2) this.owner.selectedItems.iterator().next();
		if (!this.owner.viewer.isExpandable(selectedItem)) {
			return;
		}
		// The viewer's current state picks the direction, and the removed or inserted notification
		// that follows matches the new state.
		if (this.owner.viewer.getExpandedState(selectedItem)) {
			this.owner.setExpanded(selectedItem, false);
			this.owner.fireRemoved(selectedItem);
		} else {
			this.owner.setExpanded(selectedItem, true);
			this.owner.fireInserted(selectedItem);
		}
	}
}
