/*
 * Receives batches of changes and reports pending work; NONE does neither.
 */
package norterex;

import java.util.Collection;

public interface Watcher {
    Watcher NONE = new NullWatcher();

    void handleChanges(Collection changes);

    boolean isPending();
}
