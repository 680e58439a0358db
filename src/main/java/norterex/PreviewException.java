package norterex;

/**
 * Thrown when the contents of a preview cannot be loaded for a reason that needs no log entry.
 */
public class PreviewException extends Exception {
	public PreviewException() {
	}
}
