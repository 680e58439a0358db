package norterex;

/**
 * Setting up the transport to a remote repository failed, for example the SSH session could not
 * be created.
 */
public class TransportFailure extends AppException {
    public TransportFailure(String message) {
        super(message);
    }

    public TransportFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
