package norterex;

/**
 * The state a {@link CommandExecutor} reports for the repository it runs commands in.
 */
public interface ExecutorState {
}
