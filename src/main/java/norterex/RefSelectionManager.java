/*
 * Coordinates branch selection for the log view. applySelection checks a BranchSet against the
 * model's known keys, collects its commits, stores it in the model and the history, refreshes the
 * view and fires refreshNotifier. getBranches builds the sorted list of recent selections from the
 * serialized history, and createDialog builds the selection dialog. refreshView recomputes commits
 * from the current graph state. The RefListBuilder model holds the keys and the key-to-commit map
 * that all these methods read.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RefSelectionManager implements BranchSource {
    private static final Log log = LogFactory.getLog("norterex.log.root");
    /**
     * Listeners receive this manager. It fires after each applied selection, and from
     * scheduleRefresh on the SWT thread.
     */
    final ListenerList refreshNotifier = new ListenerList();
    private final RefListBuilder model;
    private final SelectionHistory stashStore;
    private final GraphContext context;
    private final LogGraphTask view;

    public RefSelectionManager(LogGraphTask view, RefListBuilder model, SelectionHistory stashStore, GraphContext context) {
        this.view = view;
        this.model = model;
        this.stashStore = stashStore;
        this.context = context;
    }

    public BranchInfo getHead() {
        return this.model.getCurrentKey();
    }

    public BranchSet getSelection() {
        return this.model.getState();
    }

    /**
     * Keys the model no longer knows are logged and dropped. If none remain, the current head key
     * is used, and if there is no head either, the selection becomes ALL. Example: {a, gone} with
     * a known gives {a}, and {gone} with head h gives {h}. Returns true in every case.
     */
    public boolean applySelection(BranchSet selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            boolean all = selection == BranchSet.ALL;
            if (!all && !this.model.getKnownKeys().containsAll(selection.getBranches())) {
                Set<BranchInfo> set = new HashSet(selection.getBranches());
                set.removeAll(this.model.getKnownKeys());
                log.debug("Obsolete roots: " + set + " as part of " + selection.getBranches() + " won't be set.");
                set = new HashSet(selection.getBranches());
                set.retainAll(this.model.getKnownKeys());
                BranchInfo head = this.getHead();
                if (set.isEmpty() && head != null) {
                    set.add(head);
                }

                if (set.size() > 0) {
                    selection = BranchSet.fromBranches(set);
                } else {
                    selection = BranchSet.ALL;
                }
            }

            // Commits are collected from the view's current graph state before the new selection
            // is stored in the model.
            GraphState state = this.view.getItemAt().getState();
            List<CommitNode> commits = this.model.collectCommits(selection, state, this.model.getItemsByKey(), this.model.getKnownKeys());
            this.model.setState(selection);
            // Every applied selection, ALL included, is added to the history in serialized form.
            this.stashStore.add(BranchSet.serialize(selection));
            // The second argument is true for any selection other than ALL.
            this.view.refreshCommits(commits, selection != BranchSet.ALL);
            this.refreshNotifier.fire(this);
            return true;
        }
    }

    /**
     * Lists the history entries that parse, are not ALL and do not equal the head-only selection,
     * with duplicates removed and sorted by name through RefSortKeyProvider. A current selection
     * missing from the list is put first and recorded in the history before sorting.
     */
    public List getBranches() {
        BranchInfo currentHead = this.model.getCurrentKey();
        BranchSet currentSelection = currentHead != null ? BranchSet.fromBranch(currentHead) : null;
        List<BranchSet> selections = new ArrayList();
        Iterator it = this.stashStore.getEntries().iterator();

        while(it.hasNext()) {
            String serializedSelection = (String)it.next();
            BranchSet branch = this.model.stateFromString(serializedSelection);
            // Compares branch sets, so a stored selection holding just the head branch is left
            // out.
            if (branch != null && branch != BranchSet.ALL && (currentSelection == null || !currentSelection.getBranches().equals(branch.getBranches()))) {
                selections.add(branch);
            }
        }

        selections = BranchSet.distinct(selections);
        BranchSet selected = (BranchSet) Assertions.notNull(this.model.getState());
        // The current selection is inserted only when it is not ALL, not the head-only selection
        // and not already listed.
        if (selected != BranchSet.ALL && !ObjectUtils.equal(selected, currentSelection) && !selections.contains(selected)) {
            selections.add(0, selected);
            this.stashStore.add(BranchSet.serialize(selected));
        }

        Collections.sort(selections, new RefSortKeyProvider(this));
        if (selections == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return selections;
        }
    }

    /**
     * Offers every known key and sorts by Type, then Name. A fresh selected set is shared between
     * the name column and the dialog, so check marks land in it.
     */
    public BranchSelectionDialog createDialog(Set appliedSelections, ProgressMonitor progress) {
        List columns = new ArrayList();
        columns.add(new RefTypeColumn());
        Set<BranchInfo> options = this.model.getKnownKeys();
        TableSortSpec[] sort = new TableSortSpec[]{new TableSortSpec("Type", false), new TableSortSpec("Name", false)};
        Set<BranchInfo> selected = new HashSet();
        return new BranchSelectionDialog(options, appliedSelections, new RefNameColumn(this.context, selected), selected, columns, sort, this.stashStore.getDialogSettings(), new AvailableRefFilter(), progress);
    }

    public void scheduleRefresh() {
        // Fires refreshNotifier on the SWT thread through RefreshTask3 and runs it synchronously.
        SwtThread.runSync(new RefreshTask3(this));
    }

    /**
     * Searches the model's keys for one equal to a RefBranch built from the ref. Returns false
     * when none matches; otherwise it applies a single-branch selection of the found key.
     */
    public boolean selectRef(GitRef ref) {
        if (ref == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            RefBranch branchKey = new RefBranch(ref);
            Iterator it = this.model.getItemsByKey().keySet().iterator();

            BranchInfo found;
            do {
                if (!it.hasNext()) {
                    return false;
                }

                found = (BranchInfo)it.next();
            } while(!found.equals(branchKey));

            return this.applySelection(BranchSet.fromBranch(found));
        }
    }

    /**
     * Returns the first commit, in NodeOrder, of the current selection, or null when there is no
     * selection or it covers no commits.
     */
    public Label2 getSelectedCommit() {
        BranchSet selectedBranch = this.model.getState();
        if (selectedBranch == null) {
            return null;
        } else {
            GraphState state = this.view.getItemAt().getState();
            List<CommitNode> commits = this.model.collectCommits(selectedBranch, state, this.model.getItemsByKey(), this.model.getKnownKeys());
            return commits.isEmpty() ? null : ((CommitNode)commits.get(0)).getId();
        }
    }

    /**
     * When the graph state is limited, refreshes the model and recollects the selection's commits;
     * otherwise the view receives null commits.
     */
    public void refreshView() {
        GraphState state = this.view.getItemAt().getState();
        List commits;
        if (this.view.getItemAt().getState().isLimited()) {
            this.model.refresh(state);
            BranchSet selection = (BranchSet)Assertions.notNull(this.model.getState());
            commits = this.model.collectCommits(selection, state, this.model.getItemsByKey(), this.model.getKnownKeys());
        } else {
            commits = null;
        }

        this.view.refreshCommits(commits, this.model.getState() != BranchSet.ALL);
    }
}
