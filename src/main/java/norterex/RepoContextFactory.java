/*
 * Creates the RepoContext for a given project.
 */
package norterex;

public interface RepoContextFactory {
    RepoContext createContext(RepositoryPath project);
}
