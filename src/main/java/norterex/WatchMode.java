package norterex;

/**
 * How a repository's working tree is watched.
 */
public enum WatchMode {
    DEFAULT
}
