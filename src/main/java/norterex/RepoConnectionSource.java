package norterex;

/**
 * The source of repository connections a project uses by default.
 */
public interface RepoConnectionSource {
}
