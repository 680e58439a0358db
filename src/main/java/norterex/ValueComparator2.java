/*
 * Orders value cells by comparing the comparables of their values, fetched with getValue(true),
 * through ObjectUtils.compare.
 */
package norterex;

import java.util.Comparator;

class ValueComparator2 implements Comparator {

	final TreeItem owner;

	ValueComparator2(TreeItem owner) {
		this.owner = owner;
	}

	public int compareValues(ValueCell v1, ValueCell v2) {
		return ObjectUtils.compare((Comparable) v1.getValue(true).getComparable(), (Comparable) v2.getValue(true).getComparable());
	}

	public int compare(Object o1, Object o2) {
		return compareValues((ValueCell) o1, (ValueCell) o2);
	}
}
