package norterex;

/**
 * The repository a git command runs against.
 */
public enum RemoteRepoHandle {
    DEFAULT
}
