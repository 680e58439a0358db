package norterex;

/**
 * Receives the commits of a log walk.
 */
public interface ResultListener {

    /**
     * Called for each commit with whether it passed the walker.
     */
    void onResult(CommitInfo commit, boolean passedFilter) throws AppException;
}
