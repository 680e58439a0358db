/*
 * Brackets one TreeUpdater pass. The constructor and close each call SwtThread.init, and the
 * updater closes the scope after ending the batch.
 */
package norterex;

import java.awt.Point;

final class ViewUpdateScope {

    private final TreeNode2 node;
    private final Point scrollOffset;
    private final ObjectTree owner;

    ViewUpdateScope(final ObjectTree owner) {
        this.owner = owner;
        SwtThread.init();
        this.node = null;
        this.scrollOffset = null;
    }

    final void close() {
        SwtThread.init();
    }
}
