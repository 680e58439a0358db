/*
 * Runs the branch picker: a checkbox tree of the available branches, sorted by sort name, with a
 * text filter above it and, only when a visibility filter really changes the branch list, a toggle
 * below it. The caller passes an empty shownBranches set, which the constructor seeds with the
 * current selection and getShownBranches later returns. The filter field, the toggle and the
 * tree's listeners lead back to updateTreeSelection and updateStatus, which reload the rows and
 * warn about selected branches the rows do not show. Both use branchTree, which exists only after
 * createDialogArea has run.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog to select the branches for which commits are to be shown in the graph.
 */
public final class BranchSelectionDialog extends DialogBase {

    /**
     * Copy of the selection taken at construction; configureShell checks these rows.
     */
    private final Set initialSelection;

    /**
     * Every available branch, sorted once by sort name; BranchFilter and updateTreeSelection read
     * it.
     */
    final List branches;

    private final CheckboxColumn actions;

    /**
     * The caller's set, kept by reference, so getShownBranches returns that same object;
     * updateStatus compares it with the rows shown.
     */
    private final Set shownBranches;

    private final List extraFilters;

    private final TableSortSpec[] extraActions;

    /**
     * Null unless the given visibility filter changes the branch list; while null there is no
     * toggle and no narrowing.
     */
    final BranchVisibility branchFilter;

    private final FilterState filterSettings;

    private ColumnTable branchTree;

    /**
     * Whether the visibility filter narrows the rows; FilterToggleListener flips it. It starts
     * true only when every selected branch passes the filter, so the dialog never opens with a
     * selected branch hidden by that filter.
     */
    boolean filterActive;

    /**
     * Creates a dialog that allows to select the branches for which commits are to be shown in
     * the graph.
     *
     * @param availableBranches the available branches.
     * @param selectedBranches the currently selected branches.
     * @param actions the tree actions.
     * @param shownBranches the branches shown in the graph
     * @param extraFilters extra filters for the tree.
     * @param extraActions extra actions for the tree.
     * @param filterSettings where to store the filter settings.
     * @param branchVisibility the optional filter for the available branches.
     * @param pm the progress monitor.
     */
    public BranchSelectionDialog(final Set availableBranches, final Set selectedBranches, final CheckboxColumn actions, final Set shownBranches, final List extraFilters, final TableSortSpec[] extraActions, final FilterState filterSettings, final BranchVisibility branchVisibility, final ProgressMonitor pm) {
        super(268437616, "Select shown branches", "Select the branch(es) for which to show commits in the graph.", pm);
        if (actions == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (shownBranches == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (extraFilters == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (extraActions == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (filterSettings == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        if (pm == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
        this.filterSettings = filterSettings;
        // shownBranches must arrive empty; adding the selection makes it start equal to
        // selectedBranches.
        Assertions.assertTrue(shownBranches.isEmpty());
        shownBranches.addAll(selectedBranches);

        this.branches = BranchSet.sortedList(availableBranches);
        this.actions = actions;
        this.shownBranches = shownBranches;
        this.extraFilters = extraFilters;
        this.extraActions = extraActions;
        // Example: if filtering [a, b, c] returns [a, b, c], the lists are equal, branchFilter
        // stays null and no toggle appears; if it returns [a], the filter is kept.
        this.branchFilter = branchVisibility != null && isFilterActive(this.branches, branchVisibility) ? branchVisibility : null;
        this.initialSelection = new HashSet(selectedBranches);
        // Example: selection {a, b} with a filter that keeps only a fails containsAll, so
        // filterActive starts false and every branch is listed.
        this.filterActive = branchVisibility != null && isSelectionVisible(this.branches, selectedBranches, branchVisibility);

        this.setTitle("Select Shown Branches");
        this.getOkButton().setText("Select");
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Composite composite;
        composite = WidgetFactory.createComposite(parent);
        this.branchTree = new ColumnTable(true, composite);
        this.branchTree.addColumn(this.actions);
        final Iterator columnIterator = this.extraFilters.iterator();
        while (columnIterator.hasNext()) {
            final ColumnProvider columnFilter = (ColumnProvider) columnIterator.next();
            this.branchTree.addColumn(columnFilter);
        }
        // With no extra columns the tree uses its single-column mode.
        if (this.extraFilters.isEmpty()) {
            this.branchTree.enableSingleColumn();
        }
        this.branchTree.create(5, 9, 150, 400);
        // Rows are loaded here so that updateStatus below can read them through getItems.
        this.updateTreeSelection();
        this.branchTree.setColumnState(this.extraActions);
        this.branchTree.addClickAction(this.getOkButton());
        this.branchTree.addCheckListener(new BranchCheckRefresher(this));
        this.branchTree.addHandler(new BranchLabelProvider(this, false));
        final BaseAction selectAllAction;
        selectAllAction = this.actions.createCheckAllAction("Select All", true, KeyStroke.getInstance(0x20000 | Accelerators2.defaultModifier, 65), this.branchTree);
        final BaseAction deselectAllAction;
        deselectAllAction = this.actions.createCheckAllAction("Deselect All", false, null, this.branchTree);
        // Both check-all actions are removed from the tree's click actions, leaving the context
        // menu below as their place.
        this.branchTree.removeClickAction(selectAllAction);
        this.branchTree.removeClickAction(deselectAllAction);
        final MenuModel popupModel;
        popupModel = new MenuModel(false, this.branchTree.getControl().getShell());
        popupModel.add(this.actions.createToggleAction(this.branchTree));
        popupModel.add(selectAllAction);
        popupModel.add(deselectAllAction);
        this.branchTree.setContextMenu(popupModel.createMenu());
        final TextControl control;
        control = TextControl.create();
        final Control filterControl;
        filterControl = control.createControl("Filter", 200, composite);
        final ListFilterField filterHandler;
        // BranchFilter supplies the rows for each query, and FilterChangeListener refreshes the
        // warning after each change.
        filterHandler = new ListFilterField(new BranchFilter(this), control, this.branchTree, null);
        filterHandler.setSettings(this.filterSettings);
        filterHandler.initialize();
        filterHandler.addObserver(new FilterChangeListener(this));
        final GridBuilder box;
        box = new GridBuilder(composite);
        // Grid rows: 0 filter field, 1 gap, 2 tree; with a visibility filter, 3 gap and 4 the
        // toggle.
        if (this.branchFilter == null) {
            box.addPreferredRow();
            box.addGapRow();
            box.addFillRow();
            box.addFillColumn();
            box.place(filterControl, 0, 0);
            box.place(this.branchTree.getControl(), 2, 0);
        } else {
            final CheckBoxField filterToggle;
            filterToggle = new CheckBoxField(this.branchFilter.getName(), composite);
            // The box is checked while filterActive is false, that is while all branches are
            // listed.
            filterToggle.setSelected(!this.filterActive);
            filterToggle.addListener(new FilterToggleListener(this));
            box.addPreferredRow();
            box.addGapRow();
            box.addFillRow();
            box.addGapRow();
            box.addPreferredRow();
            box.addFillColumn();
            box.place(filterControl, 0, 0);
            box.place(this.branchTree.getControl(), 2, 0);
            box.place(filterToggle.createControl(), 4, 0);
        }
        // Sets the first message for the rows just loaded.
        this.updateStatus();
        if (composite == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return composite;
    }

    @Override
    protected void configureShell(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super.configureShell(shell);
        // branchTree must already exist here, so createDialogArea has to run before this method.
        this.branchTree.setCheckedElements(this.initialSelection);
        this.updateStatus();
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    public Set getShownBranches() {
        return this.shownBranches;
    }

    /**
     * The dialog keeps its size in a section of the window's settings.
     */
    public void setContext(final WindowContext context) {
        final IDialogSettings windowSettings = context.getDialogSettings();
        final IDialogSettings section = windowSettings.getSection("branchSelection");
        // Creates the branchSelection section on first use so later openings reuse it.
        setSettings(section != null ? section : windowSettings.addNewSection("branchSelection"));
    }

    final void updateTreeSelection() {
        // Narrows the rows only when a filter exists and is switched on; filterActive alone has no
        // effect while branchFilter is null.
        if (this.branchFilter != null && this.filterActive) {
            this.branchTree.setItems(this.branchFilter.filter(this.branches));
        } else {
            this.branchTree.setItems(this.branches);
        }
    }

    final void updateStatus() {
        // Three cases: with nothing selected the message is cleared with false; if some selected
        // branch is missing from the rows a warning gives how many; otherwise the message is
        // cleared with true and the warning removed. Example: selected {a, b, c} with rows [a]
        // reports 2 more branches.
        if (this.shownBranches.isEmpty()) {
            this.updateMessage(null, false);
        } else if (!this.branchTree.getItems().containsAll(this.shownBranches)) {
            final Set selectedButInvisible;
            selectedButInvisible = new HashSet(this.shownBranches);
            selectedButInvisible.removeAll(this.branchTree.getItems());
            this.setWarning("There are currently " + selectedButInvisible.size() + " more branches selected for display which are not visible due to filter settings.");
        } else {
            this.updateMessage(null, true);
            this.setWarning(null);
        }
    }

    /**
     * Uses List.equals, so a filter that only reorders the list also counts as active.
     */
    private static boolean isFilterActive(final List branches, final BranchVisibility branchVisibility) {
        if (branches == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (branchVisibility == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        return !branches.equals(branchVisibility.filter(branches));
    }

    /**
     * An empty selection counts as visible, since containsAll of an empty set is true.
     */
    private static boolean isSelectionVisible(final List availableBranches, final Set selectedBranches, final BranchVisibility branchVisibility) {
        if (availableBranches == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (branchVisibility == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        return branchVisibility.filter(availableBranches).containsAll(selectedBranches);
    }

}
