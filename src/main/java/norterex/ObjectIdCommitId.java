package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * A commit id backed by a JGit ObjectId, with equality, hashing and ordering all delegated to that
 * id and the text given as its hex name.
 */
final class ObjectIdCommitId implements Label2, Comparable<ObjectIdCommitId> {

	private final ObjectId objectId;

	ObjectIdCommitId(@NotNull final ObjectId objectId) {
		assert objectId != null;
		// copy() yields an ObjectId even from a mutable id, and the check then requires exactly
		// ObjectId, so the stored id is never a subclass.
		final ObjectId copy = objectId.copy();
		Assertions.check(copy.getClass() == ObjectId.class);
		this.objectId = copy;
	}

	@Override
	public int hashCode() {
		return objectId.hashCode();
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		final ObjectIdCommitId p = (ObjectIdCommitId) o;
		return objectId.equals(p.objectId);
	}

	/**
	 * By the id, so that LocalRepository.getMergeHeads can sort the merge heads.
	 */
	public int compareTo(@NotNull final ObjectIdCommitId o) {
		return objectId.compareTo(o.objectId);
	}

	@Override
	public String toString() {
		return getText();
	}

	public String getText() {
		return objectId.name();
	}

	public ObjectId getObjectId() {
		return objectId;
	}
}
