package norterex;

import java.util.Comparator;

/**
 * Orders elements by the sort key the subclass gives for each.
 */
public abstract class BaseLabelProvider<T> implements Comparator<T> {
	protected abstract String getSortKey(T element);

	public int compare(T first, T second) {
		return KeyComparator.compareStrings(getSortKey(first), getSortKey(second));
	}
}
