package norterex;

/**
 * How a commit tree shows its files.
 */
public enum TreeMode {
    DEFAULT
}
