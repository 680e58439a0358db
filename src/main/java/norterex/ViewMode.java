package norterex;

/**
 * The mode a view shows its repositories in; handed on to commands as it is.
 */
public interface ViewMode {
}
