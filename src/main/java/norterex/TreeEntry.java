package norterex;

/**
 * A value of a row in the changes tree: a repository, a group of repositories or a log entry.
 */
public interface TreeEntry {
}
