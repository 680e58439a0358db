package norterex;

/**
 * How the lines of a diff block differ between the sides.
 */
public enum DiffKind {
	UNCHANGED, ADDED, REMOVED, MODIFIED, CONFLICT;

	public boolean isUnchanged() {
		return this == UNCHANGED;
	}

	public boolean isAdded() {
		return this == ADDED;
	}

	public boolean isRemoved() {
		return this == REMOVED;
	}

	public boolean isModified() {
		return this == MODIFIED;
	}

	public boolean isConflict() {
		return this == CONFLICT;
	}
}
