package norterex;

/**
 * Thrown when an external command cannot be run or its run fails.
 */
public class CommandException extends AppException {
    public CommandException(String message) {
        super(message);
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
