/*
 * Applies node insertions, removals and updates from the model to the owner's viewer and expansion
 * state. While the owner's batchDepth is above zero, each event is only recorded in
 * owner.batchEvent, and neither the viewer nor the expansion state is touched.
 */
package norterex;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

class TreeModelListener implements TreeListener {
	final ObjectTree owner;

	TreeModelListener(ObjectTree objectTree) {
		this.owner = objectTree;
	}
	
    public void nodeInserted(@NotNull TreeNode2 item, int index) {
        if (this.owner.batchDepth > 0) {
            this.owner.batchEvent.pending.add(item);
            return;
        }
        this.owner.viewer.insert(item.getParent(), item, index);
        this.owner.expansionState.showNode(item);
    }

    public void nodeRemoved(@NotNull TreeNode2 item) {
        if (this.owner.batchDepth > 0) {
            this.owner.batchEvent.added.add(item);
            return;
        }
        this.owner.viewer.remove(item);
        this.owner.expansionState.hideSubtree(item);
    }

    public void nodeUpdated(@NotNull TreeNode2 item) {
        if (this.owner.batchDepth > 0) {
            this.owner.batchEvent.changed.add(item);
            return;
        }
        this.owner.viewer.update(item, null);
        // Where the platform requires it, the item's rectangle is also repainted. Null bounds skip
        // the repaint, and passing false means children are not repainted.
        if (Platform.needsFullRedraw()) {
            Rectangle bounds = owner.getItemBounds(item);
            if (bounds != null) {
            	owner.viewer.getTree().redraw(bounds.x, bounds.y, bounds.width, bounds.height, false);
            }
        }
        this.owner.expansionState.updateNode(item);
    }

}
