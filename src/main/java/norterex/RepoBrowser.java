package norterex;

/**
 * Lists the repositories of a hosting service account.
 */
public interface RepoBrowser extends RepoLister {
}
