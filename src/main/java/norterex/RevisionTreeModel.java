/*
 * Layout provider for the log graph: each layout node becomes a NodeWrapper row, and a node's
 * children are reordered so that same-branch children come before the rest.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RevisionTreeModel implements LayoutProvider {

	public CommitRow layoutOf(CommitLayout node) {
		return new NodeWrapper(node);
	}

	public List sortChildren(CommitNode node, EdgeLookup edges) {
		if (edges == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			List result = new ArrayList();
			List children = edges.getEdges(node);
			Iterator i$ = children.iterator();

			CommitNode other;
			// children on the same branch come first
			while (i$.hasNext()) {
				other = (CommitNode) i$.next();
				if (other.isSameBranch(node)) {
					result.add(other);
				}
			}

			// A second pass keeps each group in the edge list's own order; e.g. edges A (other
			// branch), B (same), C (same) give B, C, A.
			i$ = children.iterator();

			while (i$.hasNext()) {
				other = (CommitNode) i$.next();
				if (!other.isSameBranch(node)) {
					result.add(other);
				}
			}

			return result;
		}
	}

	public List lookupEdges(GraphNode3 node, EdgeLookup edges) {
		return sortChildren((CommitNode) node, edges);
	}
}
