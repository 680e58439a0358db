/*
 * Collects, during a status scan, the path of each file in the UNVERSIONED state into a list
 * shared with StashSaveOperation. Directory events are ignored, and the listener itself never asks
 * the scan to stop or reports cancellation.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class UntrackedFileCollector implements StatusScanListener {
    final List untrackedFiles;
    final StashSaveOperation operation;

    UntrackedFileCollector(StashSaveOperation operation, List untrackedFiles) {
        this.operation = operation;
        this.untrackedFiles = untrackedFiles;
    }

    @Override
	public void directoryScanned(final @NotNull DirectoryStatus event, final @NotNull Depth depth) {
	}

	@Override
	public void fileScanned(final @NotNull ScannedFileStatus entry) {
		if (entry.getState().getState() == FileState.UNVERSIONED) { untrackedFiles.add(entry.getPath()); }
	}

	@Override
	public boolean shouldInterrupt(final @NotNull FilePath name) {
		return false;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}
}
