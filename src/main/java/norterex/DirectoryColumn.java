package norterex;

/**
 * Shows the directory each file lies in, relative to the repository root; rows must be FileEntry
 * objects. Files in the root itself show nothing.
 */
public final class DirectoryColumn extends ColumnRenderer<FileEntry> {

    public DirectoryColumn() {
        super("Relative Directory");
    }

    @Override
    public String getText(FileEntry item) {
        FilePath parent = item.getPath().getParent();
        return parent == null || parent.isRoot() ? "" : parent.getDisplayName();
    }
}
