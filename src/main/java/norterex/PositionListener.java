package norterex;

/**
 * Told about a position given by two numbers, such as a line and a column or the first and last
 * line of a range.
 */
public interface PositionListener {

	void accept(int first, int last);

}
