package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * A file node of a changes tree together with the snapshot of its content.
 */
public final class FileNodeImpl extends FileNode {
    @Nullable
    private final SnapshotInfo snapshot;

    /**
     * The same file with an equal snapshot.
     */
    public static boolean isSame(FileNodeImpl node1, FileNodeImpl node2) {
        return ObjectUtils.areEqual(node1.getFile(), node2.getFile()) && ObjectUtils.areEqual(node1.snapshot, node2.snapshot);
    }

    public FileNodeImpl(File file, TreeNode node, @Nullable SnapshotInfo snapshot) {
        super(file, node);
        this.snapshot = snapshot;
    }
}
