package norterex;

/**
 * Handed to a rebase step, to be told how the step ended.
 */
public interface RebaseCallback {
}
