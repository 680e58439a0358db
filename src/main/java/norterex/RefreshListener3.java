package norterex;

/**
 * The refresh worker of a project window, queuing refreshes of projects of type T.
 */
public interface RefreshListener3<T> {
}
