package norterex;

/**
 * The state of a merged block on one side of the merge view: added, removed, changed or in
 * conflict.
 */
public interface MergeSide extends ToggleState {

	boolean isAdded();

	boolean isRemoved();

	boolean isChanged();

	boolean isConflict();
}
