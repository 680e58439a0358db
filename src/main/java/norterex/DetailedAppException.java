/*
 * BaseAppException whose only constructor requires both a message and a detail string.
 */
package norterex;

public class DetailedAppException extends BaseAppException {
    public DetailedAppException(String message, String detail) {
        super(message, detail);
    }
}
