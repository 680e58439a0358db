package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory node of a changes tree: its path and the path it is compared with, the snapshots
 * of both sides, its status kind and state, its label, and the repository record it was built
 * from.
 */
public final class DirectoryNodeImpl implements DirectoryNode {
    @NotNull
    private final FilePath path;
    @NotNull
    private final FilePath rootPath;
    @NotNull
    private final FilePath otherPath;
    @NotNull
    private final FilePath displayPath;
    @Nullable
    private final SnapshotInfo snapshot;
    @Nullable
    private final SnapshotInfo otherSnapshot;
    @NotNull
    private final FileStatusKind kind;
    @NotNull
    private final NodeState state;
    @NotNull
    private final String label;
    private final StatusHolder statusHolder = new StatusHolder();

    /**
     * Two nodes are the same when paths, snapshots, kind, state and label are equal; with
     * compareStatus their repository records must be equal too.
     */
    public static boolean isSame(@NotNull DirectoryNodeImpl node1, @NotNull DirectoryNodeImpl node2, boolean compareStatus) {
        return node1.path.equals(node2.path)
                && node1.rootPath.equals(node2.rootPath)
                && node1.otherPath.equals(node2.otherPath)
                && node1.displayPath.equals(node2.displayPath)
                && ObjectUtils.areEqual(node1.snapshot, node2.snapshot)
                && ObjectUtils.areEqual(node1.otherSnapshot, node2.otherSnapshot)
                && node1.kind == node2.kind
                && node1.state == node2.state
                && node1.label.equals(node2.label)
                && (!compareStatus || ObjectUtils.areEqual(node1.statusHolder.getStatus(), node2.statusHolder.getStatus()));
    }

    public DirectoryNodeImpl(@NotNull FilePath path, @NotNull FilePath rootPath, @NotNull FilePath otherPath, @NotNull FilePath displayPath,
                             @Nullable SnapshotInfo snapshot, @Nullable SnapshotInfo otherSnapshot, @NotNull FileStatusKind kind,
                             @NotNull NodeState state, @NotNull String label) {
        this.path = path;
        this.rootPath = rootPath;
        this.otherPath = otherPath;
        this.displayPath = displayPath;
        this.snapshot = snapshot;
        this.otherSnapshot = otherSnapshot;
        this.kind = kind;
        this.state = state;
        this.label = label;
    }

    @NotNull
    public StatusHolder getStatusHolder() {
        return statusHolder;
    }

    @NotNull
    public FilePath getPath() {
        return path;
    }

    /**
     * The directory of the repository record; null while no record is set.
     */
    @Nullable
    public File getFile() {
        final RepositoryRecord record = statusHolder.getStatus();
        return record != null ? record.getDirectory() : null;
    }

    /**
     * The full label is the display path; the short one the label given at construction.
     */
    @NotNull
    public String getLabel(boolean full) {
        return full ? displayPath.getDisplayName() : label;
    }

    public Comparable getSortKey() {
        return label;
    }
}
