/*
 * Root checked exception of the application. Besides the usual message and cause, it can carry a
 * separate detail string.
 */
package norterex;

public class BaseAppException extends Exception {
    /**
     * Holds null unless a constructor with a detail argument was used.
     */
    private final String detail;

    public BaseAppException() {
        this.detail = null;
    }

    public BaseAppException(String message) {
        super(message);
        this.detail = null;
    }

    public BaseAppException(String message, Throwable cause) {
        super(message, cause);
        this.detail = null;
    }

    public BaseAppException(Throwable cause, String detail) {
        // The cause's message becomes this exception's message, so a null cause fails here with
        // NullPointerException.
        super(cause.getMessage(), cause);
        this.detail = detail;
    }

    public BaseAppException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.detail = null;
    }

    public BaseAppException(String message, String detail) {
        super(message);
        this.detail = detail;
    }

    public String getDetail() {
        return this.detail;
    }
}
