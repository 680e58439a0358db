package norterex;

/**
 * The kind of list a view shows its repositories in; handed on to commands as it is.
 */
public interface ListType {
}
