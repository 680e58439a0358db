/*
 * Abstract base that decides, while graph events stream in, when the item view should be refreshed
 * and reselected. Each event passes through submitEvent, which records its id and at most every
 * 500 events or 500 ms runs NeedsUpdateCheck synchronously on the SWT thread. That check,
 * SelectionCallback and UpdateFinisher share this object's package fields. beginBusy and endBusy
 * show and clear a wait cursor around background work.
 */
package norterex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AsyncUpdater {

    /**
     * Ids of every submitted event; NeedsUpdateCheck tests the look-ahead row's commit against
     * this set.
     */
    final Set seenKeys = new HashSet();

    final BusyCounter busyFlag = new BusyCounter();

    @Nullable
    Label2 currentItem;

    ItemPanel view;

    int eventCount;

    /**
     * Starts at 0, so the very first submitted event always triggers the check; NeedsUpdateCheck
     * resets this and eventCount.
     */
    long lastEventTime;

    protected abstract boolean isSkipped();

    protected abstract void performUpdate();

    @Nullable
    protected abstract Label2 findItem(String key);

    protected abstract void onItemChanged();

    public final void setView(ItemPanel view) {
        this.view = view;
    }

    public final void refresh2() {
        performUpdate();
    }

    public final boolean isAtEnd() {
        return getLookAheadRow() == null;
    }

    final void beginBusy() {
        SwtThread.runSync(new ShowWaitCursor(this));

        // The cursor is shown before the counter is entered, and endBusy reverses that order.
        busyFlag.enter();
    }

    final void endBusy() {
        busyFlag.exit();

        SwtThread.runSync(new ClearWaitCursor(this));
    }

    public final Updatable createFinisher() {
        return new UpdateFinisher(this);
    }

    public final boolean isBusy() {
        return busyFlag.isActive();
    }

    public final boolean submitEvent(GraphNode3 event) {
        seenKeys.add(event.getId());
        ++eventCount;

        // the check on the SWT thread only runs every 500 events or 500 ms
        long now = System.currentTimeMillis();
        // Example: 499 events in 200 ms returns true without a check; the 500th event, or any
        // event 500 ms after the last check, runs it.
        if (eventCount >= 500 || now >= lastEventTime + 500) {
            return (Boolean) SwtThread.callSyncNonNull(new NeedsUpdateCheck(this, event));
        }

        return true;
    }

    @NotNull
    public SelectionFallback createSelectionCallback() {
        return new SelectionCallback(this);
    }

    public void setSelection(@NotNull Label2 item) {
        currentItem = item;
        onItemChanged();
    }

    CommitRow getLookAheadRow() {
        final int LOOK_FOR_FILE_LIMIT = 100;

        // Example: getItemCount 40 gives index 150; with 150 or fewer rows there is no look-ahead
        // row and null is returned.
        int index = view.getItemCount() + 10 + LOOK_FOR_FILE_LIMIT;

        List items = view.getItems();
        if (index >= items.size()) {
            // reached end
            return null;
        }

        return (CommitRow) items.get(index);
    }
}
