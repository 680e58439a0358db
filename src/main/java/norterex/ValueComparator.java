/*
 * Three-way comparison of two row items, with a case-sensitivity flag.
 */
package norterex;

public interface ValueComparator {

	int compare(Object left, Object right, boolean caseSensitive);

}
