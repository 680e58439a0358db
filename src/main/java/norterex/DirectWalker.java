/*
 * Hands the commit itself to the filter and returns the filter's answer.
 */
package norterex;

final class DirectWalker implements CommitWalker {
    public boolean visit(CommitInfo commit, EntryFilter filter) throws BaseAppException {
        return filter.matches(commit);
    }
}
