package norterex;

/**
 * The state model a project window's tree context is built on.
 */
public final class TreeStateModel {
}
