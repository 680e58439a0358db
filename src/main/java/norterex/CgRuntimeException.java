package norterex;

/**
 * Unchecked exception for states the program does not expect, such as an unknown enum value or a
 * broken invariant.
 */
public class CgRuntimeException extends RuntimeException {
    public CgRuntimeException() {
    }

    public CgRuntimeException(String message) {
        super(message);
    }

    public CgRuntimeException(Throwable cause) {
        super(cause);
    }
}
