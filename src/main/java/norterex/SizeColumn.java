package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows each file's length in bytes; rows must be FileEntry objects. Only files have a size, so
 * directories and symbolic links show nothing.
 */
public final class SizeColumn extends ColumnRenderer {

    public SizeColumn() {
        super("Size");
    }

    /**
     * The length in bytes, or -1 for entries that are no file.
     */
    public long getSize(@NotNull FileEntry item) {
        return item.getType() == FileKind.FILE ? item.getLength() : -1;
    }

    @Override
    public String getText(Object o) {
        long size = getSize((FileEntry) o);
        return size >= 0 ? String.valueOf(size) : null;
    }

    /**
     * Sorts by the number, not the text; entries without a size sort first.
     */
    @Override
    public int compare(Object left, Object right, boolean caseSensitive) {
        long leftSize = getSize((FileEntry) left);
        long rightSize = getSize((FileEntry) right);
        return leftSize < rightSize ? -1 : leftSize == rightSize ? 0 : 1;
    }
}
