package norterex;

/**
 * An event about a repository that a RepositoryEventListener gets through onOtherEvent.
 */
public interface RepositoryEvent {
}
