/*
 * Orders tree items by comparing their sort keys with ObjectUtils.compare; both arguments must be
 * TreeItem or the cast fails.
 */
package norterex;

import java.util.Comparator;

class NodeComparator implements Comparator {

	final TreeItem owner;

	NodeComparator(TreeItem owner) {
		this.owner = owner;
	}

	public int compareItems(TreeItem c1, TreeItem c2) {
		return ObjectUtils.compare(c1.getSortKey(), c2.getSortKey());
	}

	public int compare(Object o1, Object o2) {
		return compareItems((TreeItem) o1, (TreeItem) o2);
	}
}
