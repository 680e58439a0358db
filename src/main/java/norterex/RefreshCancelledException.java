package norterex;

/**
 * A project refresh stopped because it was cancelled.
 */
public class RefreshCancelledException extends RefreshException {

    public RefreshCancelledException() {
        super("Refresh cancelled.");
    }
}
