/*
 * Callback that takes one RepoEvent per call and declares no checked exceptions.
 */
package norterex;

public interface EventHandler2 {
    void handleEvent(RepoEvent entry);
}
