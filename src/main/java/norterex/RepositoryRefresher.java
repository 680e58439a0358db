/*
 * Declares one refresh step that takes only a CommandLog and declares no checked exceptions.
 */
package norterex;

public interface RepositoryRefresher {
    void refreshRepository(CommandLog log);
}
