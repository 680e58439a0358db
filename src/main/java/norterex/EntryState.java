package norterex;

/**
 * How the index entry of a path differs from the HEAD tree.
 */
public enum EntryState {
	UNCHANGED,
	ADDED,
	MODIFIED,
	REMOVED
}
