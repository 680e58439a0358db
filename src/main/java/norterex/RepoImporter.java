package norterex;

/**
 * Takes a repository created on a hosting service into the application.
 */
public interface RepoImporter {
}
