/*
 * Checked application exception with no state of its own; each constructor passes its arguments
 * straight to BaseAppException.
 */
package norterex;

public class AppException extends BaseAppException {
    public AppException() {
    }

    public AppException(Throwable cause) {
        super(cause);
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
