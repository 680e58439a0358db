/*
 * Bridges the dependency graph to the caller's filter for FileHistoryWalker, using the walker's
 * entries map for commit details.
 */
package norterex;

import java.util.List;

class WalkCallback implements GraphListener {
    final EntryFilter visitor;
    final FileHistoryWalker owner;

    WalkCallback(FileHistoryWalker owner, EntryFilter filter) {
        this.owner = owner;
        this.visitor = filter;
    }

    public void onResolved(Label2 label, List lanes, FilePath location) throws BaseAppException {
        // The entry must have been stored by visit before the graph resolves the label.
        PathHistory entry = Assertions.notNull(owner.entries.get(label));
        if (!visitor.matches(new CommitInfo(entry.commit, lanes, location, entry.renameInfo))) {
            throw new StopWalkException();
        }
    }

    /**
     * Drops the label's stored details once the graph is done with it.
     */
    public void onFinished(Label2 label) {
        owner.entries.remove(label);
    }
}
