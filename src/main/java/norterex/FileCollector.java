/*
 * Scan listener that claims each node from the caller's pending set and appends to the caller's
 * list those that need staging. A node counts only on its first report, because that report
 * removes it from the set.
 */
package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class FileCollector implements StatusScanListener {

    private final Set pendingNodes;
    private final List collected;

    public FileCollector(Set toAdd, List paths) {
        pendingNodes = toAdd;
        collected = paths;
    }

    public void fileScanned(@NotNull ScannedFileStatus scanned) {
        PathStatus status = new PathStatus(scanned.getPath(), scanned.getState().getState());

        FilePath node = status.getPath();

        if (!pendingNodes.remove(node)) {
            return;
        }

        StatusInfo statusInfo = status.getStatusInfo();
        FileStatus statusCode = (statusInfo != null) ? statusInfo.getCode() : null;
        StageState stageState = status.getStageState().getState();

        // An unstaged modification is left out here, and so are entries whose stage state shows no
        // change.
        if (statusCode == FileStatus.MODIFIED && stageState == StageState.UNSTAGED) {
            return;
        }

        // entries without changes are not staged
        if (StageState.isNoChange(stageState)) {
            return;
        }

        collected.add(node);
    }

    public void directoryScanned(@NotNull DirectoryStatus entry, @NotNull Depth depth) {
        FilePath node = entry.getPath();

        if (!pendingNodes.remove(node)) {
            return;
        }

        DirectoryState resultType = entry.getState();

        // From scan entries, only untracked or missing directories are collected.
        if (resultType != DirectoryState.UNVERSIONED && resultType != DirectoryState.MISSING) {
            return;
        }

        collected.add(node);
    }

    /**
     * Never interrupts or cancels, so the scan runs to completion.
     */
    public boolean shouldInterrupt(@NotNull FilePath path) {
        return false;
    }

    public boolean isCancelled() {
        return false;
    }
}
