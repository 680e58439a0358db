/*
 * Callback run with a ProjectPanel when a RepositoryObserver reports a change.
 */
package norterex;

public interface RepositoryListener {
    void onChange(ProjectPanel handler);
}
