package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * What index and HEAD tree record for a tracked file: how the index differs from HEAD, the object
 * id and mode, the index stages (see IndexState.getIndexFlags) and whether the object is
 * replaced.
 */
public final class IndexContent {
	@NotNull
	private final EntryState entryState;
	@NotNull
	private final ObjectId objectId;
	@NotNull
	private final FileMode mode;
	private final int stages;
	private final boolean replaced;

	public IndexContent(@NotNull EntryState entryState, @NotNull ObjectId objectId, @NotNull FileMode mode, int stages, boolean replaced) {
		this.entryState = entryState;
		this.objectId = objectId;
		this.mode = mode;
		this.stages = stages;
		this.replaced = replaced;
	}

	@Override
	public String toString() {
		return entryState + " " + objectId.name() + " " + mode + " stages=" + stages + (replaced ? " replaced" : "");
	}
}
