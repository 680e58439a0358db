/*
 * A status record for one path in a revision's file list. The path and kind are fixed at
 * construction; the change kind, the file type and the index and work-tree marked changes are set
 * afterwards. StatusLoader fills these fields, while FileStatusColumn and NameColumnLabels read
 * the path and the change kind.
 */
package norterex;

final class FileStatus3 {
    private final FilePath path;
    private final EntryKind2 kind;
    private MarkedChange indexChange;
    private MarkedChange workTreeChange;
    private ChangeKind status;
    private Label2 fileType;

    public FileStatus3(FilePath path, EntryKind2 kind) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (kind == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Only files and submodules are accepted, so a directory kind fails this assertion.
        Assertions.require(kind == EntryKind2.FILE || kind == EntryKind2.SUBMODULE);
        this.kind = kind;
        this.path = path;
    }

    public FilePath getPath() {
        FilePath path = this.path;
        if (path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return path;
        }
    }

    public EntryKind2 getKind() {
        EntryKind2 kind = this.kind;
        if (kind == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return kind;
        }
    }

    /**
     * Null until setStatus is called; FileStatusColumn.iconFor throws for a null status.
     */
    public ChangeKind getStatus() {
        return status;
    }

    public void setStatus(ChangeKind curr) {
        status = curr;
    }

    public Label2 getFileType() {
        return fileType;
    }

    public void setFileType(Label2 fileType) {
        // Unlike the other setters, this one passes the value through Assertions.require before
        // storing it.
        this.fileType = (Label2) Assertions.require(fileType);
    }

    public MarkedChange getIndexChange() {
        return indexChange;
    }

    /**
     * Returns the same value as getPath.
     */
    public FilePath getPathOrFail() {
        FilePath path = this.path;
        if (path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return path;
        }
    }

    public void setIndexChange(MarkedChange markedChange) {
        indexChange = markedChange;
    }

    public MarkedChange getWorkTreeChange() {
        return workTreeChange;
    }

    public void setWorkTreeChange(MarkedChange markedChange) {
        workTreeChange = markedChange;
    }

}
