package norterex;

/**
 * Hands back the status of the last command run.
 */
public interface StatusProvider {
    CommandStatus getStatus();
}
