package norterex;

/**
 * A cell whose value can be compared with the values of other cells.
 */
interface ValueCell {

	Value getValue(boolean resolve);

	/**
	 * The value of a cell; getComparable gives the form it is sorted by.
	 */
	interface Value {

		Object getComparable();
	}
}
