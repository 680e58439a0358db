/*
 * Abstract wrapper around a ColumnTable and its row renderer, both bound later through attach, to
 * which most methods delegate. It keeps its own copy of the rows last given to setItems, and
 * getList filters that copy through the subclass's includeItem. setItems, on the SWT thread, notes
 * the selected items, replaces the rows, then reselects rows holding those items or the first row,
 * and fires a selection change.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ItemPanel implements FilteredListProvider {

    private final FilterState context;
    /**
     * Copy of the list last passed to setItems; null before the first call.
     */
    private List items;

    private CommitMessageRenderer actionHandler;
    private ColumnTable view;
    private CommitFilter menuBinding;
    /**
     * Set only by markFrozen, which is allowed only before attach.
     */
    private boolean frozen;

    protected abstract boolean includeItem(ListItem2 item,
                                           @NotNull FilterPattern pattern,
                                           @NotNull FilterState context);

    protected abstract void bindActions(@NotNull CommitFilter menu,
                                        @NotNull FilterState context);

    protected ItemPanel(FilterState context) {
        this.context = context;
    }

    @NotNull
    public final List getList(@Nullable FilterPattern filter) {
        // A null filter returns the stored list itself, not a copy; before setItems it throws
        // instead.
        if (filter == null) {
            if (items != null)
                return items;
        } else {
            // A new list in stored order holding only rows includeItem accepts; it may be empty.
            List list = new ArrayList();
            for (Iterator i = items.iterator(); i.hasNext(); ) {
                ListItem2 u = (ListItem2) i.next();
                if (!includeItem(u, filter, context))
                    continue;

                list.add(u);
            }
            if (list != null)
                return list;
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    @NotNull
    public final List getItems() {
        List list = view.getItems();
        if (list == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return list;
    }

    public final int getItemCount() {
        // AsyncUpdater adds 110 to this value to find its look-ahead row.
        return view.getTopIndex2();
    }

    public final ListItem2 getSelectedItem() {
        return (ListItem2) view.getSingleSelectedElement();
    }

    public final List getSelectedItems() {
        return view.getSelectedItems();
    }

    public final void addItem(ListItem2 u) {
        // NeedsUpdateCheck calls this to reselect the row holding a remembered item.
        view.selectObject(u);
    }

    public final void removeItem(@NotNull ListItem2 u) {
        view.selectOnly(u);
    }

    public final void addItems(List list) {
        view.setSelection(list);
    }

    /**
     * Selects the rows of the given commit ids.
     */
    public final void selectCommits(@NotNull List commits) {
        // Example: ids [A, C] and rows A, B, C select rows A and C, in table order; ids matching
        // no row leave the selection as it is.
        Set ids = new HashSet(commits);
        List rows = new ArrayList();
        for (Iterator it = getItems().iterator(); it.hasNext();) {
            CommitRow row = (CommitRow) it.next();
            if (ids.contains(row.getCommit().getId())) {
                rows.add(row);
            }
        }
        // Before the first rows are set the table has no input, and there is nothing to select.
        if (!rows.isEmpty()) {
            addItems(rows);
        }
    }

    public final Control getControl() {
        return view.getTableControl();
    }

    public final void setMenu(Menu contextMenu) {
        view.setContextMenu(contextMenu);
    }

    public final ColumnSettings getViewState() {
        return view.getMenuHelper();
    }

    /**
     * Binds the panel to the table it wraps and to the renderer of its rows.
     */
    protected final void attach(@NotNull ColumnTable view, @NotNull CommitMessageRenderer actionHandler) {
        this.view = view;
        this.actionHandler = actionHandler;
    }

    public final void markFrozen() {
        // Fails once a table has been attached.
        Assertions.assertTrue(view == null);

        frozen = true;
    }

    public final boolean isFrozen() {
        return frozen;
    }

    /**
     * True once the table this panel wraps has been created; before that there are no rows to ask
     * for.
     */
    public final boolean isCreated() {
        return view != null;
    }

    public final void setSorter(Notifiable sorter) {
        view.addRefreshListener(sorter);
    }

    public final void setRenderer(UpdateCallback renderer) {
        view.addUpdateListener(renderer);
    }

    public final void addListener(BaseAction listener) {
        view.addClickAction(listener);
    }

    public final void removeListener(BaseAction listener) {
        view.removeClickAction(listener);
    }

    public final void update() {
        view.focus();
    }

    /**
     * Scrolls the first selected row into view.
     */
    public final void showSelection() {
        view.revealFirst(view.getSelectedItems());
    }

    public final void redraw() {
        view.redraw2();
    }

    public final void invalidate() {
        // The renderer's cache is cleared before the redraw so rows are painted from fresh data.
        actionHandler.invalidateCache();
        view.redraw2();
    }

    public final void setEnabled3(boolean enabled) {
        // Enabling or disabling the control also clears the renderer cache and redraws.
        view.getViewerControl().setEnabled(enabled);
        actionHandler.invalidateCache();
        view.redraw2();
    }

    /**
     * Collects the items of the selected rows while the old rows are still in the table.
     */
    private Set collectItemKeys() {
        Set itemKeys = new HashSet();
        Iterator selected = view.getSelectedItems().iterator();
        while (selected.hasNext()) {
            ListItem2 selectedItem = (ListItem2) selected.next();
            itemKeys.add(selectedItem.getItem());
        }
        return itemKeys;
    }

    private void removeStaleItems(Set itemKeys, List items) {
        List kept = new ArrayList();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            ListItem2 u = (ListItem2) i.next();
            // remove returns true only once per item, so when two new rows hold the same selected
            // item only the first is reselected.
            if (itemKeys.remove(u.getItem())) {
                kept.add(u);
            }
        }

        // The surviving rows are added to the current selection.
        view.addToSelection((Collection) kept);
    }

    public final void setHandler(@NotNull GraphRenderer handler) {
        actionHandler.setPainter(handler);
    }

    @NotNull
    public final GraphRenderer getHandler() {
        GraphRenderer handler = actionHandler.getPainter();
        // Throws when no painter has been set on the renderer.
        if (handler == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return handler;
    }

    public final void setChangeListener(@NotNull ObjectListener listener) {
        actionHandler.addListener(listener);
    }

    public final void addRenderer(UpdateCallback renderer) {
        view.addUpdateListener(renderer);
    }

    public final CommandTarget createAccessor() {
        return CommandTarget.of(view);
    }

    public final CommitFilter createMenuBinding() {
        // Each call builds a new binding and lets the subclass wire its actions; later setItems
        // calls go through that binding's commit.
        menuBinding = new CommitFilter(this, context, actionHandler, view);
        bindActions(menuBinding, context);
        return menuBinding;
    }

    public final void setItems(@NotNull List items) {
        SwtThread.checkSwtThread();

        // Copied so later changes to the caller's list do not reach getList.
        this.items = new ArrayList(items);

        Set itemKeys = collectItemKeys();

        // endUpdate runs in finally, so the table leaves update mode even when commit or setItems
        // throws.
        view.beginUpdate();
        try {
            // With a menu binding, its commit is called instead of handing items to the table.
            if (menuBinding != null) {
                menuBinding.commit();
            } else {
                view.setItems(items);
            }
        } finally {
            view.endUpdate();
        }

        // With a remembered selection, rows holding those items are reselected; otherwise the
        // first row is selected if any exist, and an empty table selects nothing.
        if (itemKeys.size() > 0) {
            removeStaleItems(itemKeys, items);
        } else if (view.getRowCount() > 0) {
            view.selectFirst();
        }
        // Listeners hear of a selection change after every setItems, whatever was selected.
        view.fireSelectionChanged();
    }

    public final boolean isLoaded() {
        return view.isDisposed2();
    }
}
