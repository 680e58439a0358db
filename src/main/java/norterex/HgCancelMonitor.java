/*
 * Adapts a CancelCheck to hg4j's CancelSupport polling by throwing CancelledException once the
 * check reports cancellation; HgFileCommands.cat turns that into AppException.
 */
package norterex;

import org.tmatesoft.hg.util.CancelSupport;
import org.tmatesoft.hg.util.CancelledException;

class HgCancelMonitor implements CancelSupport {
    final HgFileCommands owner;
    final CancelCheck monitor;

    HgCancelMonitor(HgFileCommands owner, CancelCheck monitor) {
        this.owner = owner;
        this.monitor = monitor;
    }

    @Override
    public void checkCancelled() {
        if (this.monitor.isCancelled()) {
            throw new CancelledException();
        }
    }
}
