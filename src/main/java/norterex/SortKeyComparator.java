/*
 * Orders objects by their sort keys through ObjectUtils.compare; compare casts both arguments, so
 * an object that is not SortKeyed throws ClassCastException.
 */
package norterex;

import java.util.Comparator;

final class SortKeyComparator implements Comparator {
	public int compareByKey(SortKeyed r1, SortKeyed r2) {
		return ObjectUtils.compare(r1.sortKey(), r2.sortKey());
	}

	public int compare(Object x0, Object x1) {
		return compareByKey((SortKeyed)x0, (SortKeyed)x1);
	}
}
