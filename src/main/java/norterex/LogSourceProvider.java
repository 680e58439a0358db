/*
 * Supplies the log source of a repository and the root view; OpenProjectAction uses getRoot.
 */
package norterex;

public interface LogSourceProvider {

	LogSource getLogSource(RepositoryPath repository);

	RootView getRoot();

}
