/*
 * Date column headed "Last Changed On" whose value is the file entry's last-modified time, read as
 * milliseconds since the epoch.
 */
package norterex;

import java.util.Date;

public final class LastChangedColumn extends DateColumnBase {

    /**
     * @noinspection UnusedDeclaration
     */
    public LastChangedColumn(ColumnContext columnSource) {
        super("Last Changed On", columnSource);
    }

    protected Date getLastChanged(FileEntry item) {
        return new Date(item.getLastModified());
    }

    @Override
    protected Date getDate(Object o) {
        return getLastChanged((FileEntry) o);
    }
}
