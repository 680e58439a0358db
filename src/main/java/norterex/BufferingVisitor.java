/*
 * Runs a walker to gather the commits it yields, reports the walker's verdict to a listener, then
 * feeds the gathered commits to the real filter.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

class BufferingVisitor implements EntryFilter {
    final List<CommitInfo> pending;
    private final ResultListener listener;
    private final CommitWalker entry;
    private final EntryFilter acceptVisitor;
    private final EntryFilter visitor;

    public BufferingVisitor(CommitWalker entry, ResultListener listener, EntryFilter visitor) {
        this.pending = new ArrayList<CommitInfo>();
        this.listener = listener;
        this.entry = entry;
        this.visitor = visitor;
        acceptVisitor = new AddingVisitor(this);
    }

    public boolean matches(CommitInfo commitInfo) throws BaseAppException {
        // Pending is reused across calls, so it must be cleared or commits from the previous call
        // would be filtered again.
        pending.clear();
        boolean matches = entry.visit(commitInfo, acceptVisitor);

        this.listener.onResult(commitInfo, matches);

        // Stops at the first rejected commit and returns false, which ends the log walk; later
        // gathered commits are not filtered.
        for (CommitInfo change : pending) {
            if (!visitor.matches(change)) {
                return false;
            }
        }

        return true;
    }
}
