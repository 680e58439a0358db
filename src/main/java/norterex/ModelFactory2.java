/*
 * Adapter that serves as both factory interfaces and returns itself as merge rules; the generic
 * overloads cast their arguments and delegate to the typed methods.
 */
package norterex;

import java.io.File;
import java.util.Collections;

public final class ModelFactory2 implements TreeModelFactory, ModelFactory {
    public TreeModelFactory getMergeRules() {
        return this;
    }

    /**
     * Casts to the Impl types, so nodes of any other implementation throw ClassCastException.
     */
    public boolean equalsSnapshot(FileNode snp1, FileNode snp2) {
        return FileNodeImpl.isSame((FileNodeImpl)snp1, (FileNodeImpl)snp2);
    }

    public boolean equalsNode(DirectoryNode node1, DirectoryNode node2) {
        return DirectoryNodeImpl.isSame((DirectoryNodeImpl)node1, (DirectoryNodeImpl)node2, false);
    }

    /**
     * Builds a tracked directory node with a fresh status record in the valid, normal state, with
     * empty remotes and MQ disabled; progress must also be a RefreshCallback, or the cast throws.
     */
    public DirectoryNode createNode(File file, FilePath name, FilePath path, SnapshotInfo snp, SnapshotInfo toSnp, RepositoryModel progress, DirectoryNode node) {
        RepositoryRecord statusRecord = new RepositoryRecord(file, name, null, null, -1, RepoValidity.VALID, RepoState.NORMAL, (RefreshCallback)progress, null, Collections.emptyList(), RemoteConfig.empty(), MqFlags.disabled());
        DirectoryNodeImpl directory = new DirectoryNodeImpl(name, FilePath.ROOT, path, name, snp, toSnp, FileStatusKind.TRACKED, NodeState.DEFAULT, name.getName());
        directory.getStatusHolder().setStatus(statusRecord);
        return directory;
    }

    /**
     * fromNat must be a DirectoryNode, otherwise the cast throws before createNode runs.
     */
    public TreeItem createFile(File file, FilePath name, FilePath otherName, SnapshotInfo snapshot, SnapshotInfo otherSnapshot, RepositoryModel progress, TreeItem fromNat) {
        return this.createNode(file, name, otherName, snapshot, otherSnapshot, progress, (DirectoryNode)fromNat);
    }

    public boolean equalsNode(TreeItem f1, TreeItem f2) {
        return this.equalsNode((DirectoryNode)f1, (DirectoryNode)f2);
    }

    public boolean equalsSnapshot(TreeItem f1, TreeItem f2) {
        return this.equalsSnapshot((FileNode)f1, (FileNode)f2);
    }
}
