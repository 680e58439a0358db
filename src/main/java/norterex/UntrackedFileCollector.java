package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Status listener that appends the path of each UNTRACKED entry to the caller's list, filling it
 * in place.
 */
class UntrackedFileCollector implements StatusListener {
    final List untrackedFiles;
    final StashSaveOperation operation;

    UntrackedFileCollector(StashSaveOperation operation, List untrackedFiles) {
        this.operation = operation;
        this.untrackedFiles = untrackedFiles;
    }

    @Override
	public void onEvent(final @NotNull DirectoryStatus event, final @NotNull Phase phase) {
	}

	@Override
	public void onEntry(final @NotNull StatusEntry entry) {
		// Entries of any other kind are ignored.
		if (entry.getState().getKind() == EntryKind.UNTRACKED) { untrackedFiles.add(entry.getPath()); }
	}

	@Override
	public boolean accepts(final FilePath name) {
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
