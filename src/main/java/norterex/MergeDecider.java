package norterex;

import java.util.Collection;

/**
 * Asked for each directory of a tree walk whether the walk goes on into it. V is the view of a
 * directory: the child directory itself and its parent are passed, together with the child's
 * nodes as found now and the nodes it had before.
 */
public interface MergeDecider<V> {

	/**
	 * False keeps the walk from descending into child.
	 */
	boolean canMerge(V child, Collection<ProjectFileNode> childNodes, Collection<ProjectFileNode> currentChildNodes, V parent);
}
