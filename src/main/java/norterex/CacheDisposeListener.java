/*
 * Empties the renderer's drawCache when the control it listens on is disposed;
 * CommitMessageRenderer.attach registers it on the table's control.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class CacheDisposeListener implements DisposeListener {

    final CommitMessageRenderer owner;

    CacheDisposeListener(CommitMessageRenderer owner) {
        this.owner = owner;
    }

    public void widgetDisposed(DisposeEvent event) {

        owner.drawCache.clear();
    }
}
