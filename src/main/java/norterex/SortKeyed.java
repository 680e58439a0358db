package norterex;

/**
 * An element that SortKeyComparator orders by its sort key.
 */
public interface SortKeyed {
	long sortKey();
}
