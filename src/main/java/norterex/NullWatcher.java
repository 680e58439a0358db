/*
 * Watcher that ignores all changes and never reports pending work.
 */
package norterex;

import java.util.Collection;

final class NullWatcher implements Watcher {
    public void handleChanges(Collection changes) {
    }

    public boolean isPending() {
        return false;
    }
}
