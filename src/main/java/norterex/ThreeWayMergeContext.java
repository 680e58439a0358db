package norterex;

/**
 * A three-way merge view that can take the left or the right side into the merge result.
 */
public interface ThreeWayMergeContext {

	boolean canTakeLeft();

	boolean canTakeRight();

	void takeLeft();

	void takeRight();
}
