package norterex;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Posted to run later, so it first checks that the tree still exists. It reveals the item, then
 * moves the horizontal bar so the item's label fits in view.
 */
class RevealItemRunnable implements Runnable {
	final ObjectTree view;
	final TreeNode2 item;

	RevealItemRunnable(ObjectTree view, TreeNode2 item) {
		this.view = view;
		this.item = item;
	}

	public void run() {
		Tree tree = this.view.viewer.getTree();
		if (tree.isDisposed()) {
			return;
		}

		this.view.viewer.reveal(this.item);

		ScrollBar bar = tree.getHorizontalBar();
		if (bar == null) {
			return;
		}

		Widget rawItem = this.view.viewer.testFindItem(this.item);
		if (!(rawItem instanceof TreeItem)) {
			return;
		}

		TreeItem treeItem = (TreeItem) rawItem;
		Rectangle bounds = treeItem.getBounds();
		// Adds a 5 pixel margin on each side. The width comes from the first column provider when
		// there is one.
		int newSelection = bounds.x - 5;
		int boundedWidth = this.view.columnProviders.isEmpty() ? bounds.width + 10
				: ((ChainedOperation) this.view.columnProviders.get(0)).computeExtent(this.item, this.view.viewer.getTree()).x + 10;
		int thumb = bar.getThumb();

		// A label wider than the view is aligned to its left edge. Otherwise the bar scrolls only
		// as far as needed. Example: x 100, width 55 (65 with margins), thumb 100, current 0: the
		// right edge 160 exceeds 100, so the selection becomes 95 + 65 - 100 = 60.
		if (boundedWidth >= thumb) {
			bar.setSelection(newSelection);
			return;
		}
		int currentSelection = bar.getSelection();
		boolean scrollLeft = newSelection < currentSelection;
		boolean scrollRight = newSelection + boundedWidth > currentSelection + thumb;
		if (scrollLeft) {
			bar.setSelection(newSelection);
		} else if (scrollRight) {
			bar.setSelection(newSelection + boundedWidth - thumb);
		}
	}
}
