package norterex;

/**
 * A change noticed in a local working tree, as told to a RepositoryEventListener.
 */
public interface LocalEvent {
}
