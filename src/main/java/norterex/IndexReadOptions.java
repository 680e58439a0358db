package norterex;

/**
 * How {@link IndexReader} reads the index of a repository.
 */
final class IndexReadOptions {

    /**
     * Reads the index as it currently is on disk.
     */
    public static final IndexReadOptions DEFAULT = new IndexReadOptions(true);

    private final boolean refresh;

    private IndexReadOptions(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Whether the index is read again from disk when it changed since it was last read.
     */
    public boolean isRefresh() {
        return this.refresh;
    }
}
