package norterex;

/**
 * Gives the source of repository connections a project uses by default.
 */
public interface RepositoryContextProvider {

  RepoConnectionSource getDefaultRepositoryContext(boolean option);
}
