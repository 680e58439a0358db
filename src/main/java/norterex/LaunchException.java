package norterex;

/**
 * Thrown when a launcher script for a helper process (e.g. the ask-pass helper) can not be
 * created, written or made executable.
 */
public class LaunchException extends AppException {
	public LaunchException(String message) {
		super(message);
	}

	public LaunchException(String message, Throwable cause) {
		super(message, cause);
	}
}
