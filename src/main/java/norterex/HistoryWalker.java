package norterex;

/**
 * Helper for reading the history of one repository; it must be closed after the walk.
 */
public interface HistoryWalker {

    /**
     * Splits a full commit message into its two parts; the second part may be null.
     */
    LanePair resolve(String message);

    void close();
}
