/*
 * Holds three stash flags that persist through StateWriter and StateReader; restoreIndex starts as
 * true and the other two as false. StashOptionsDialog reads and updates addUntrackedFiles.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class StashOptions implements Persistable {

	private boolean dropAfterApplying;
	private boolean restoreIndex = true;
	private boolean addUntrackedFiles;

	public boolean isDropAfterApplying() {
		return dropAfterApplying;
	}

	public void setDropAfterApplying(final boolean dropAfterApplying) {
		this.dropAfterApplying = dropAfterApplying;
	}

	public boolean isRestoreIndex() {
		return restoreIndex;
	}

	public void setRestoreIndex(final boolean restoreIndex) {
		this.restoreIndex = restoreIndex;
	}

	public boolean isAddUntrackedFiles() {
		return addUntrackedFiles;
	}

	public void setAddUntrackedFiles(final boolean addUntrackedFiles) {
		this.addUntrackedFiles = addUntrackedFiles;
	}

	@Override
	public void writeTo(final @NotNull StateWriter writer) {
		// The keys written here must match those read in readFrom.
		writer.writeBoolean("dropAfterApplying", dropAfterApplying);
		writer.writeBoolean("restoreIndex", restoreIndex);
		writer.writeBoolean("addUntrackedFiles", addUntrackedFiles);
	}

	@Override
	public void readFrom(final @NotNull StateReader reader) throws StateException {
		// Each current value is the default for a missing key, so an absent entry leaves its field
		// as it was.
		dropAfterApplying = reader.readBoolean("dropAfterApplying", dropAfterApplying);
		restoreIndex = reader.readBoolean("restoreIndex", restoreIndex);
		addUntrackedFiles = reader.readBoolean("addUntrackedFiles", addUntrackedFiles);
	}
}
