/*
 * Runs on the SWT thread from AsyncUpdater.submitEvent and answers its Boolean. It returns false
 * when the updater is skipped; otherwise it performs the update, resets the throttle counters and
 * tries to reselect a remembered item. It returns false only when a look-ahead row exists, the
 * event's index is not below its commit's, and that commit's id was already seen.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

class NeedsUpdateCheck implements Supplier {

    final GraphNode3 event;
    final AsyncUpdater updater;

    NeedsUpdateCheck(AsyncUpdater u, GraphNode3 e) {
        updater = u;
        event = e;
    }

    public Boolean get() {
        if (updater.isSkipped())
            return false;

        updater.performUpdate();

        // Resetting here restarts the 500-event and 500-ms window that submitEvent uses.
        updater.eventCount = 0;
        updater.lastEventTime = System.currentTimeMillis();

        if (updater.currentItem != null) {
            boolean itemSelected = false;

            List items = updater.view.getItems();
            for (Iterator i = items.iterator(); i.hasNext(); ) {
                ListItem2 u = (ListItem2) i.next();
                if (ObjectUtils.areEqual(u.getItem(), updater.currentItem)) {
                    itemSelected = true;
                    updater.currentItem = null;
                    // A match selects that row and forgets the remembered item.
                    updater.view.addItem(u);
                }
            }

            // The remembered item is not among the rows yet, so updates continue.
            if (!itemSelected)
                return true;
        }

        CommitRow u = updater.getLookAheadRow();
        if (u == null) {
            // reached end
            return true;
        }

        GraphNode3 commit = u.getCommit();
        // Example: event index 40 and look-ahead commit index 55 return true.
        if (event.getIndex() < commit.getIndex()) {
            return true;
        }

        return !updater.seenKeys.contains(commit.getId());
    }
}
