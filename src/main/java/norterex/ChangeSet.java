/*
 * An immutable holder of a revision number and three labels (old, new and copy) that StatusLoader
 * copies onto every file status it builds; it only builds marked changes from new and copy labels
 * that are not null.
 */
package norterex;

/**
 * Describes the changes associated with a given log entry
 */
final class ChangeSet {
	private final int revision;

	private final Label2 oldChange;

	private final Label2 newChange;

	private final Label2 copyChange;

	public ChangeSet(int revision, Label2 oldChange, Label2 newChange, Label2 copyChange) {
		this.revision = revision;
		this.oldChange = oldChange;
		this.newChange = newChange;
		this.copyChange = copyChange;
	}

	public int getRevision() {
		return revision;
	}

	public Label2 getOldChange() {
		return oldChange;
	}

	public Label2 getNewChange() {
		return newChange;
	}

	public Label2 getCopyChange() {
		return copyChange;
	}
}
