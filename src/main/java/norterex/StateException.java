package norterex;

/**
 * Checked exception for stored state that cannot be written or read back, for example a missing
 * or unexpected value.
 */
public class StateException extends Exception {
    public StateException(String message) {
        super(message);
    }
}
