package norterex;

/**
 * A project refresh failed; the cause tells why.
 */
public class RefreshException extends Exception {

    protected RefreshException(String message) {
        super(message);
    }

    public RefreshException(Throwable cause) {
        super(cause);
    }
}
