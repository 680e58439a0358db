package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * Refers to a commit by its object id. Commits and plain ids give equal refs for the same id.
 */
public final class RevisionRef {

	@NotNull
	private final ObjectId objectId;

	private RevisionRef(@NotNull final ObjectId objectId) {
		this.objectId = objectId;
	}

	/**
	 * The id is copied, so a RevCommit or a mutable id passed here is not kept.
	 */
	@NotNull
	public static RevisionRef of(@NotNull final AnyObjectId id) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new RevisionRef(id.copy());
	}

	@NotNull
	public ObjectId getObjectId() {
		return objectId;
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
		return objectId.equals(((RevisionRef) o).objectId);
	}

	@Override
	public String toString() {
		return objectId.name();
	}
}
