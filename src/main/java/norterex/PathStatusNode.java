package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status node of one path: its path in the working tree and in the head and other (merged)
 * changesets, its kinds and flags. It carries no repository record.
 */
public final class PathStatusNode implements FileStatusNode {

    /**
     * Whether the two nodes describe the same path. Kinds are compared unless ignoreKinds.
     */
    public static boolean isSameAs(@NotNull PathStatusNode a, @NotNull PathStatusNode b, boolean ignoreKinds) {
        return a.path.equals(b.path)
                && a.headPath.equals(b.headPath)
                && ObjectUtils.equal(a.otherPath, b.otherPath)
                && a.nodeId.equals(b.nodeId)
                && ObjectUtils.equal(a.head, b.head)
                && ObjectUtils.equal(a.other, b.other)
                && a.flags == b.flags
                && (ignoreKinds || (a.kind == b.kind && a.kindValue == b.kindValue));
    }

    private final FilePath path;
    private final FilePath headPath;
    @Nullable
    private final FilePath otherPath;
    private final FilePath nodeId;
    @Nullable
    private final Changeset head;
    @Nullable
    private final Changeset other;
    private final FileStatusKind kind;
    private final MergedKind kindValue;
    private final int flags;

    public PathStatusNode(@NotNull FilePath path, @NotNull FilePath headPath, @Nullable FilePath otherPath, @NotNull FilePath nodeId,
                          @Nullable Changeset head, @Nullable Changeset other, @NotNull FileStatusKind kind, @NotNull MergedKind kindValue, int flags) {
        this.path = path;
        this.headPath = headPath;
        this.otherPath = otherPath;
        this.nodeId = nodeId;
        this.head = head;
        this.other = other;
        this.kind = kind;
        this.kindValue = kindValue;
        this.flags = flags;
    }

    @NotNull
    public FilePath getPath() {
        return path;
    }

    @NotNull
    public FilePath getNodeId() {
        return nodeId;
    }

    @NotNull
    public FileStatusKind getKind() {
        return kind;
    }

    @NotNull
    public MergedKind getKindValue() {
        return kindValue;
    }

    public int getFlags() {
        return flags;
    }

    @Nullable
    public Changeset getHead() {
        return head;
    }

    @Nullable
    public Changeset getOther() {
        return other;
    }

    /**
     * The path in the other changeset, or in the head; null for the other side when there is no
     * other changeset.
     */
    public NodeRevision getRevision(boolean other) {
        final FilePath revisionPath = other ? otherPath : headPath;
        return revisionPath != null ? new Revision(revisionPath) : null;
    }

    @Nullable
    public RepositoryRecord getRecord() {
        return null;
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
