package norterex;

/**
 * The versioning a provider is created for.
 */
public interface RepoTarget {
}
