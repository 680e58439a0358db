package norterex;

/**
 * Receives the progress of an SVN operation: the share done, the status of each path handled, and
 * the chance to stop the operation.
 */
public interface ProgressSink {

    /**
     * percent is the share done, from 0 to 1.
     */
    void onProgress(double percent);

    void onStatus(long revision, String path, boolean httpStorage, StatusKind status, long byteCount);

    /**
     * Throws once the operation is to stop.
     */
    void checkCancelled() throws CancelledException2;
}
