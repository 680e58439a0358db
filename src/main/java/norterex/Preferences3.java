package norterex;

/**
 * Handed to the submodule update job, which builds its completion message from it.
 */
public interface Preferences3 {
}
