/*
 * Sort key for the revision column: file entries sort by getTimeout, and all other entries are
 * cast to DirectoryEntry and sort by getDepth.
 */
package norterex;

final class RevisionSortKey extends SortKeyColumn {
    public RevisionSortKey() {
        super("Revision");
    }

    protected long getRevisionNumber(RefItem2 item) {
        RepoEntry3 entry = item.getRef();
        if (entry.isFile()) return ((ConfiguredCommand)entry).getTimeout();
        else return ((DirectoryEntry)entry).getDepth();
    }

    @Override
    protected long getSortValue(Object obj) {
        return getRevisionNumber((RefItem2) obj);
    }
}
