package norterex;

/**
 * How an update of the working copy treats local changes.
 */
public enum UpdateMode {
	/** Local changes are discarded. */
	CLEAN,
	/** The update is refused when there are local changes. */
	CHECK,
	/** Local changes are merged into the updated files. */
	MERGE_WITH_LOCAL_CHANGES,
	/** Conflicts are resolved in favour of the local changes. */
	PRESERVE_LOCAL_CHANGES
}
