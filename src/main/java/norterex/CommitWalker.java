package norterex;

/**
 * Interface for walking the commit log.
 */
interface CommitWalker {

    /**
     * Passes the given commit, or the commits resolved from it, to the filter.
     *
     * @param info   the commit to check.
     * @param filter receives the commits
     * @return {@code true} to continue.
     */
    boolean visit(CommitInfo info, EntryFilter filter) throws BaseAppException;

    /**
     * Shared stateless instance that passes each commit straight through.
     */
    final CommitWalker DIRECT = new DirectWalker();
}
