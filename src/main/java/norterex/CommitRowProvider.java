package norterex;

import java.util.List;

/**
 * Lays out the Git log graph: a commit's parents are taken in the order the lookup gives them,
 * and every laid-out node becomes a CommitItem row.
 */
final class CommitRowProvider implements LayoutProvider {

	public List lookupEdges(GraphNode3 node, EdgeLookup lookup) {
		if (lookup == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		return lookup.getEdges(node);
	}

	public CommitRow layoutOf(CommitLayout layout) {
		return new CommitItem(layout);
	}
}
