package norterex;

/**
 * Caches the commit graph of the last used repository.
 */
public final class CommitDataCache {
    /**
     * Maximum number of commits before the cached graph is recreated.
     */
    private static final int CACHE_SIZE = Settings.getInt(
            "logchooser.cache",
            0,
            Integer.MAX_VALUE,
            10000
    );

    private CommitGraphCache cached;

    /**
     * Builds a new graph if none is cached, if b is true, if the location differs, or if the graph
     * exceeds CACHE_SIZE. With the 10000 default, 10000 commits are kept and 10001 are replaced.
     */
    public CommitGraphCache getOrCreate(FileSource refSource, boolean b) {
        // throw away cached data if repository changed
        // or if the graph contains too many commits
        // or forced
        if ((cached == null) ||
                (b) ||
                !cached.getSource().equals(refSource) ||
                (cached.getState().size() > CACHE_SIZE)
        ) {
            cached = new CommitGraphCache(refSource, false);
        }

        return cached;
    }

    /**
     * The next getOrCreate builds a new graph.
     */
    public void clear() {
        cached = null;
    }
}
