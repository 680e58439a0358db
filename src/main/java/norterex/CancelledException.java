package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Thrown when a CancelCheck reports that the running work has been cancelled.
 */
public class CancelledException extends AppException {
    public CancelledException() {
    }

    /**
     * Throws when the check answers true; otherwise returns and the work goes on.
     */
    public static void check(@NotNull CancelCheck cancel) throws CancelledException {
        if (cancel.isCancelled()) {
            throw new CancelledException();
        }
    }
}
