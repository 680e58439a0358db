package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status node of one working copy file found by a Mercurial status walk: its paths, the head
 * changeset, its status record and index entry, and the file's mode, size and time stamp.
 */
public final class WorkingFileNode implements FileStatusNode, FileChange {

    private final FilePath path;
    private final FilePath headPath;
    private final FilePath nodeId;
    @Nullable
    private final Changeset head;
    private final StatusRecord status;
    @Nullable
    private final DirstateEntry entry;
    private final String key;
    private final boolean executable;
    private final boolean directory;
    private final long size;
    private final long time;

    /**
     * entry is null for files the index does not hold; key is the file's name as found on disk.
     */
    public WorkingFileNode(@NotNull FilePath path, @NotNull FilePath headPath, @NotNull FilePath nodeId, @Nullable Changeset head,
                           @NotNull StatusRecord status, @Nullable DirstateEntry entry, String key, boolean executable,
                           boolean directory, long size, long time) {
        this.path = path;
        this.headPath = headPath;
        this.nodeId = nodeId;
        this.head = head;
        this.status = status;
        this.entry = entry;
        this.key = key;
        this.executable = executable;
        this.directory = directory;
        this.size = size;
        this.time = time;
    }

    @NotNull
    public FilePath getPath() {
        return path;
    }

    @NotNull
    public FilePath getNodeId() {
        return nodeId;
    }

    /**
     * Untracked, ignored and missing files keep that kind; every other status is a tracked file.
     */
    @NotNull
    public FileStatusKind getKind() {
        FileStatus fileStatus = status.getStatus();
        if (fileStatus == FileStatus.UNTRACKED) {
            return FileStatusKind.UNTRACKED;
        }
        if (fileStatus == FileStatus.IGNORED) {
            return FileStatusKind.IGNORED;
        }
        if (fileStatus == FileStatus.MISSING) {
            return FileStatusKind.MISSING;
        }
        return FileStatusKind.TRACKED;
    }

    /**
     * A file counts as modified unless it is unchanged.
     */
    @NotNull
    public MergedKind getKindValue() {
        return FileStatus.isUnchanged(status.getStatus()) ? MergedKind.NONE : MergedKind.MODIFIED;
    }

    /**
     * A file node has only the head side.
     */
    public NodeRevision getRevision(boolean other) {
        return other ? null : new Revision(headPath);
    }

    @Nullable
    public RepositoryRecord getRecord() {
        return null;
    }

    /**
     * A file holds no status flags of its own.
     */
    public int getFlags() {
        return 0;
    }

    @NotNull
    public FileStatus getChangeKind() {
        return status.getStatus();
    }

    @NotNull
    public StatusRecord getStatusRecord() {
        return status;
    }

    private static final class Revision implements NodeRevision {
        private final FilePath path;

        Revision(@NotNull FilePath path) {
            this.path = path;
        }

        @NotNull
        public FilePath getPath() {
            return path;
        }
    }
}
