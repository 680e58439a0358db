/*
 * Wraps ObjectTree.compareTreePaths as a raw Comparator. compare casts both arguments to NodePath,
 * so any other element type throws ClassCastException.
 */
package norterex;

import java.util.Comparator;

class ComparatorAdapter implements Comparator {
	final ObjectTree owner;

	ComparatorAdapter(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	public int compareItems(NodePath item1, NodePath item2) {
		return ObjectTree.compareTreePaths(item1, item2);
	}

	public int compare(Object arg0, Object arg1) {
		return compareItems((NodePath) arg0, (NodePath) arg1);
	}
}
