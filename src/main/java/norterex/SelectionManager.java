/*
 * Abstract, synchronized holder of a branch filter and of data a subclass rebuilds on each
 * refresh. refresh clears the known keys, per-branch items and fallback items, lets computeState
 * fill them and return the current event and branch, then sets the filter once from saved state,
 * the current branch or ALL. select refreshes, asks collectItems for items, narrows the filter to
 * branches that still have items and falls back when nothing was collected. setState saves each
 * new filter to the store.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SelectionManager implements SelectionSource2 {

    private final SelectionStore source;

    /**
     * The three collections are cleared and refilled by computeState on every refresh.
     */
    private final Set knownKeys = new HashSet();

    private final Map itemsByKey;

    private final List fallbackItems = new ArrayList();

    /**
     * Null until the first refresh; BranchSet.ALL means no filtering.
     */
    @Nullable
    private BranchSet state;

    @Nullable
    private BranchInfo currentKey;

    @Nullable
    private GraphNode3 currentEvent;

    protected abstract List collectItems(
            @Nullable BranchSet state,
            @Nullable Object currentEvent,
            @NotNull Map itemsByKey,
            @NotNull Set knownKeys);

    protected abstract LanePair computeState(
            @Nullable Object currentEvent,
            @NotNull List fallbackItems,
            @NotNull Map itemsByKey,
            @NotNull Set knownKeys,
            @NotNull SelectionStore source);

    public SelectionManager(SelectionStore source) {
        this.source = source;

        this.itemsByKey = new HashMap();
    }

    public final synchronized boolean isInitialState() {
        return state == BranchSet.ALL;
    }

    public final synchronized Set select(@Nullable Object currentEvent) {
        // refresh runs first, so the filter and maps below are those of this event.
        refresh(currentEvent);

        List items = collectItems(
                state,
                currentEvent,
                itemsByKey,
                knownKeys);

        // Drops branches without items; example: filter {a, b} with a mapping to [x] and b to an
        // empty list becomes {a}.
        if (state != BranchSet.ALL) {
            Set filtered = new HashSet();
            for (Iterator key = state.getBranches().iterator(); key.hasNext(); ) {
                BranchInfo u = (BranchInfo) key.next();
                List List = (List) itemsByKey.get(u);
                if (List != null && !List.isEmpty()) {
                    filtered.add(u);
                }
            }

            state = BranchSet.fromBranches(filtered);
        }

        // With nothing collected, no current event shows all fallback items under ALL, and
        // otherwise only the current event is shown, filtered to its branch.
        if (items.isEmpty()) {
            if (this.currentEvent == null) {
                // no current event -> show everything
                items.addAll(fallbackItems);
                state = BranchSet.ALL;
            } else {
                items.add(this.currentEvent);
                state = BranchSet.fromBranch(currentKey);
            }
        }

        // A new set, so duplicate items appear once.
        return new HashSet(items);
    }

    public final synchronized Set getKnownKeys() {
        // Read-only view of the live set; its contents change at the next refresh.
        return Collections.unmodifiableSet(knownKeys);
    }

    @Nullable
    public final synchronized BranchInfo getCurrentKey() {
        return currentKey;
    }

    @Nullable
    public final synchronized BranchSet getState() {
        return state;
    }

    public final synchronized void setState(@NotNull BranchSet state) {
        this.state = state;

        // Every new filter is saved immediately in serialized form.
        source.save(BranchSet.serialize(state));
    }

    public final synchronized Map getItemsByKey() {
        return Collections.unmodifiableMap(itemsByKey);
    }

    public final synchronized void refresh(Object currentEvent) {
        itemsByKey.clear();
        knownKeys.clear();
        fallbackItems.clear();

        LanePair pair = computeState(
                currentEvent,
                fallbackItems,
                itemsByKey,
                knownKeys,
                source);

        this.currentEvent = (GraphNode3) pair.getFirst();
        this.currentKey = (BranchInfo) pair.getSecond();

        // Saved state is loaded only while no filter is set, so a filter from setState or an
        // earlier refresh survives; loading after computeState lets it be checked against the
        // fresh known keys.
        if (state == null) {
            state = stateFromString(source.load());
        }

        // No usable saved state: filter to the current branch, or ALL when there is none.
        if (state == null) {
            if (this.currentKey != null) {
                state = BranchSet.fromBranch(this.currentKey);
            } else {
                state = BranchSet.ALL;
            }
        }
    }

    @Nullable
    public final synchronized BranchSet stateFromString(String input) {
        return filterState(BranchSet.parse(input, knownKeys));
    }

    @Nullable
    public final synchronized BranchSet filterState(BranchSet state) {
        // ALL and null pass through unchanged; other sets keep only branches present in knownKeys.
        if (state == BranchSet.ALL)
            return BranchSet.ALL;
        if (state == null)
            return null;

        Set filtered = new HashSet();
        for (Iterator i = state.getBranches().iterator(); i.hasNext(); ) {
            BranchInfo u = (BranchInfo) i.next();
            if (knownKeys.contains(u)) {
                filtered.add(u);
            }
        }

        // None of the branches are known any more; null lets refresh choose a default.
        if (filtered.isEmpty()) {
            // the state is obsolete...
            return null;
        }

        return BranchSet.fromBranches(filtered);
    }
}
