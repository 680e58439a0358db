package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Thrown when an external executable cannot be run.
 */
public class ExecutableException extends BaseAppException {

    /**
     * The exception for an executable that has not been configured in the preferences.
     */
    @NotNull
    public static ExecutableException missing() {
        return new ExecutableException("The executable has not been configured in the preferences.");
    }

    public ExecutableException(String message) {
        super(message);
    }
}
