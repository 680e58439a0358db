package norterex;

/**
 * How a directory of the working tree relates to the repository.
 */
public enum DirectoryState {
	/** Holds tracked files or submodules. */
	VERSIONED,
	/** Exists on disk but holds nothing tracked. */
	UNVERSIONED,
	/** Untracked and matched by an ignore rule. */
	IGNORED,
	/** Tracked but gone from disk. */
	MISSING,
	/** The working tree of another repository. */
	NESTED_ROOT
}
