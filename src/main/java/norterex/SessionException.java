package norterex;

/**
 * A credential session for a remote operation could not be set up.
 */
public class SessionException extends AppException {
    public SessionException(String message) {
        super(message);
    }
}
