/*
 * Source of a GitClient; GitClientHolder returns one fixed instance.
 */
package norterex;

public interface GitClientProvider {
    GitClient getClient();
}
