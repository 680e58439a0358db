/*
 * Base for table pickers of repository references: subclasses give the columns, default sort and
 * settings key, and the factory methods choose which entry kinds show. createControl must run
 * first, since view stays null until then and most methods use it. Items arrive through
 * updateItems, usually via the PickerFacade from getFacade. They pass the filter, then
 * applyVisibility keeps directory entries when branches are included and file entries when tags
 * are, and the previous selection is restored.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public abstract class ReferencePicker {
    private final boolean includeTags;
    private final boolean includeBranches;
    /**
     * Set from the constructor's initialSelection argument; when true, createControl turns on
     * thick lines.
     */
    private final boolean autoExpand;
    private final RefFilter2 filter;

    ColumnTable view;
    private PickerViewer viewer;
    private boolean active = true;
    private boolean waiting;
    /**
     * True until the first updateItems call finishes; only until then may the current item be
     * selected automatically.
     */
    private boolean initialSelection = true;

    /**
     * Every item from the last update, before filtering; BranchContentProvider reads it.
     */
    List allItems = new ArrayList();
    private List visibleItems = new ArrayList();

    protected abstract TableSortSpec createColumns();

    protected abstract void configureView(ColumnTable table);

    protected abstract TableSettings getRefKey();

    @NotNull
    public static ReferencePicker createBranchPicker(@NotNull RepoContext2 context) {
        // Branches only, no thick lines.
        BranchPicker2 picker = new BranchPicker2(false, true, false, RefFilter2.ACCEPT_ALL, context);
        return picker;
    }

    @NotNull
    public static ReferencePicker createTagPicker(@NotNull RepoContext2 context) {
        // Tags only.
        TagPicker picker = new TagPicker(true, false, false, RefFilter2.ACCEPT_ALL, context);
        return picker;
    }

    public static ReferencePicker createSwitchPicker(@NotNull RepoContext2 context) {
        // Branches only, with thick lines.
        return new SwitchPicker(false, true, true, RefFilter2.ACCEPT_ALL, context);
    }

    ReferencePicker(
        boolean includeTags,
        boolean enabled,
        boolean initialSelection,
        RefFilter2 filter
    ) {
        this.includeTags = includeTags;
        this.includeBranches = enabled;
        this.autoExpand = initialSelection;
        this.filter = filter;
    }

    public ListView getFacade() {
        return new PickerFacade(this);
    }

    public RefItem2 getSelectedItem() {
        return (RefItem2)this.view.getSingleSelectedElement();
    }

    public BranchName getSelectedRef() {
        RefItem2 item = this.getSelectedItem();
        return item != null ? item.getRef().getOwner() : null;
    }

    /**
     * Returns the selected rows, not all items.
     */
    public List getItems() {
        return this.view.getSelectedItems();
    }

    PickerViewer getViewer() {
        return this.viewer;
    }

    public void attachMenu(@NotNull Menu contextMenu) {
        this.view.setContextMenu(contextMenu);
    }

    /**
     * Called with the full new list; keeps the selection by each selected row's owner, so a row
     * rebuilt for the same branch stays selected.
     */
    void updateItems(List items) {
        this.allItems = new ArrayList(items);
        List oldVisibleItems = new ArrayList(this.visibleItems);
        Set selectedBranches = new HashSet();
        Iterator it = this.getItems().iterator();

        while(it.hasNext()) {
            RefItem2 item = (RefItem2)it.next();
            selectedBranches.add(item.getRef().getOwner());
        }

        this.visibleItems = new ArrayList();
        it = items.iterator();

        while(it.hasNext()) {
            RefItem2 item = (RefItem2)it.next();
            if (this.filter.accepts(item)) {
                this.visibleItems.add(item);
            }
        }

        this.applyVisibility();
        // restore the previous selection, or select the current item on the first fill
        List selection = new ArrayList();
        it = this.view.getSortedItems().iterator();

        while(it.hasNext()) {
            RefItem2 item = (RefItem2)it.next();
            // Only on the first fill with nothing selected does the current item win, and the loop
            // stops at it.
            if (selectedBranches.isEmpty() && this.initialSelection && item.isCurrent()) {
                selection.add(item);
                break;
            }

            if (selectedBranches.contains(item.getRef().getOwner())) {
                selection.add(item);
            }
        }

        // otherwise select the added items, if exactly one item was added or removed
        if (selection.isEmpty()) {
            // Added is the new items minus the old visible ones, removed is the reverse, both by
            // identity. With no earlier match: old {A,B}, new {A,B,C} selects C; old {A}, new
            // {B,C} has one removed, so both B and C are selected.
            selection = new ArrayList(items);
            selection.removeAll(oldVisibleItems);
            oldVisibleItems.removeAll(items);
            if (selection.size() != 1 && oldVisibleItems.size() != 1) {
                selection.clear();
            }
        }

        if (selection.size() > 0) {
            this.view.addToSelection(selection);
        }

        Control control = this.view.getTableControl();
        // A table disabled by setWaiting does not take focus.
        if (control.isEnabled()) {
            control.setFocus();
        }

        this.initialSelection = false;
    }

    public void setWaiting(boolean waiting) {
        // Must run on the SWT thread; repeated calls with the same value return early.
        SwtThread.checkSwtThread();
        if (this.waiting == waiting) {
            return;
        }

        this.waiting = waiting;
        // Shows the wait cursor over the table's parent while waiting; null restores the default
        // cursor.
        this.view.getControl().getParent().setCursor(waiting ? this.view.getControl().getDisplay().getSystemCursor(SWT.CURSOR_WAIT) : null);
        this.updateEnabled();
    }

    public Control createControl(int width, int height, Composite parent) {
        this.view = new ColumnTable(true, parent);
        // Columns must be added before create builds the table; the sort spec and settings key are
        // applied after it.
        this.configureView(this.view);
        if (this.autoExpand) {
            this.view.enableThickLines();
        }

        this.view.setResizable2(false);
        this.view.setAutoPack(true);
        this.view.create(3, width, 100, height);
        this.view.setColumnState(new TableSortSpec[]{this.createColumns()});
        this.initialize();
        this.view.addHandler(createLabelProvider(), false);
        this.viewer = new PickerViewer(this.view);
        // Fills the new table from visibleItems.
        this.applyVisibility();
        return this.view.getControl();
    }

    public void addListener(BaseAction action) {
        this.view.addClickAction(action);
    }

    public void removeListener(BaseAction action) {
        this.view.removeClickAction(action);
    }

    /**
     * The provider reads allItems at call time, so it sees later updates.
     */
    public BranchNameListener createContentProvider() {
        return new BranchContentProvider(this);
    }

    public void setSorter(@NotNull Notifiable contentProvider) {
        this.view.addRefreshListener(contentProvider);
    }

    protected ToggleComponentFactory createLabelProvider() {
        return new RefLabelProvider2(this, false);
    }

    public boolean isViewDisposed() {
        return this.view.isDisposed2();
    }

    private void initialize() {
        TableSettings refKey = this.getRefKey();
        this.view.attach(refKey);
        // The dispose listener undoes this attach when the control goes away.
        this.view.getControl().addDisposeListener(new PickerDisposeListener(this, refKey));
    }

    private void updateEnabled() {
        // The table is enabled only when active and not waiting.
        this.view.setEnabled(this.active && !this.waiting);
    }

    private void applyVisibility() {
        // With the tag picker's settings, a directory entry is skipped and a file entry is listed.
        List list = new ArrayList();
        Iterator it = this.visibleItems.iterator();

        while(it.hasNext()) {
            RefItem2 item = (RefItem2)it.next();
            RepoEntry3 entry = item.getRef();
            if (entry.isDirectory() && this.includeBranches) {
                list.add(item);
            }

            if (entry.isFile() && this.includeTags) {
                list.add(item);
            }
        }

        this.view.setItems(list);
    }
}
