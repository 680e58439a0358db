package norterex;

/**
 * Fetches a repository created on a hosting service.
 */
public interface RepoFetcher {
}
