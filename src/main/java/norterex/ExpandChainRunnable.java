/*
 * Expands each node of the chain in list order through the viewer and calls onExpanded after each
 * one. Only after the whole chain does it record the originally expanded node in the owner's
 * expansion state.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

class ExpandChainRunnable implements Runnable {
	final ExpansionListener outer;
	final List chain;
	final TreeNode2 node;

	ExpandChainRunnable(ExpansionListener outer, List chain, TreeNode2 node) {
		this.outer = outer;
		this.chain = chain;
		this.node = node;
	}

	public void run() {
		for (Iterator i = this.chain.iterator(); i.hasNext();) {
			TreeNode2 iterNode = (TreeNode2) i.next();
			this.outer.owner.viewer.setExpandedState(iterNode, true);
			this.outer.owner.onExpanded(iterNode);
		}
		this.outer.owner.expansionState.itemExpanded(this.node);
	}
}
