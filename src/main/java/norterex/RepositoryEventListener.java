package norterex;

import java.util.Set;

/**
 * Receives the events of the repositories it is registered for: plain scope notifications, repository
 * and local changes, sets of events for one scope, and any other repository event.
 */
public interface RepositoryEventListener {

    void onEvent(Phase scope);

    void onRepositoryEvent(Repository repository);

    void onLocalEvent(LocalEvent event);

    void onEventSet(Phase scope, Set events);

    void onOtherEvent(RepositoryEvent event);
}
