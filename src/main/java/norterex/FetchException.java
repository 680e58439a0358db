package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Thrown while collecting remote candidates: when the work was cancelled, or wrapping a failure
 * of the remote walk.
 */
public class FetchException extends AppException {
    public FetchException() {
    }

    public FetchException(Throwable cause) {
        super(cause);
    }

    /**
     * Throws when the check answers true; otherwise returns and the work goes on.
     */
    public static void validate(@NotNull CancelCheck cancelCheck) throws FetchException {
        if (cancelCheck.isCancelled()) {
            throw new FetchException();
        }
    }
}
