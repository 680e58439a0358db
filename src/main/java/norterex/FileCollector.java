package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Collects selected paths that need staging. Each path counts at most once, because it is removed
 * from the shared pending set.
 */
final class FileCollector implements StatusListener {

    private final Set pendingNodes;
    private final List collected;

    public FileCollector(Set toAdd, List paths) {
        pendingNodes = toAdd;
        collected = paths;
    }

    public void onStatus(@NotNull FileStatus status) {

        FilePath node = status.getPath();

        if (!pendingNodes.remove(node)) {
            return;
        }

        StatusInfo statusInfo = status.getStatusInfo();
        FileStatus statusCode = (statusInfo != null) ? statusInfo.getCode() : null;
        StageState stageState = status.getStageState().getState();

        // Modified but unstaged files are not collected.
        if (statusCode == FileStatus.MODIFIED && stageState == StageState.UNSTAGED) {
            return;
        }

        // entries without changes are not staged
        if (StageState.isNoChange(stageState)) {
            return;
        }

        collected.add(node);
    }

    public void onEntry(@NotNull FileStatus2 entry, @NotNull Phase scope) {
        FilePath node = entry.getRepository();

        if (!pendingNodes.remove(node)) {
            return;
        }

        FileStatusKind resultType = entry.getKind();

        // From scan entries, only untracked or missing files are collected.
        if (resultType != FileStatusKind.UNTRACKED && resultType != FileStatusKind.MISSING) {
            return;
        }

        collected.add(node);
    }

    public boolean matches(FilePath path) {
        return false;
    }

    public boolean isFinished() {
        return false;
    }
}
