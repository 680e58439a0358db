package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the branch selection of a log, stores it in the log settings and passes the matching revisions to the log view.
 */
public final class LogModel2 implements BranchSource {

  /**
   * List of change listeners.
   */
  /* package */final ListenerList listeners = new ListenerList();

  private final AbstractGraphBuilder source;
  private final RefNodeCollector state;

  private final LogSource settings;

  private final LogView sink;

  public LogModel2(final LogView sink, final AbstractGraphBuilder source, final RefNodeCollector state, final LogSource settings) {

    this.sink = sink;
    this.source = source;
    this.state = state;

    this.settings = settings;
  }

  public BranchInfo getHead() {

    return (state.getCurrentKey());
  }

  public BranchSet getSelection() {

    return (state.getState());
  }

  public boolean applySelection(final BranchSet object) {

    if (object == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // Every branch of a specific filter must already be known; ALL skips this check.
    Assertions.assertTrue(object == BranchSet.ALL || state.getKnownKeys().containsAll(object.getBranches()));

    // Nodes are collected before any state changes, so a failure here leaves the old selection and
    // stored filter in place.
    final List data = state.collectNodes(object, source.createSource(), state.getItemsByKey(), state.getKnownKeys());

    state.setState(object);

    settings.setFilter(BranchSet.serialize(object));

    sink.setRevisions(data);
    // Listeners are notified only after the view has received the new revisions.
    listeners.fire(this);

    // Always returns true.
    return (true);
  }

  /**
   * Builds the list of branch filters to offer from the stored entries, and stores the current
   * selection if it is missing.
   */
  public List getBranches() {

    final BranchInfo self = state.getCurrentKey();
    // Null when there is no head, in which case no stored entry is excluded for matching it.
    final BranchSet current = self != null ? BranchSet.fromBranch(self) : null;
    final List<BranchSet> ret = new ArrayList<BranchSet>();

    for (final String item : (List<String>) settings.getEntries()) {

      final BranchSet branch = state.stateFromString(item);

      // Entries that cannot be parsed, ALL, and a filter with exactly the head's branches are
      // skipped.
      if (branch != null && branch != BranchSet.ALL && (current == null || !current.getBranches().equals(branch.getBranches())))
        ret.add(branch);
    }

    final List<BranchSet> distinct = BranchSet.distinct(ret);
    final BranchSet selection = state.getState();

    // A selection that is neither ALL, the head filter nor already listed is added and written
    // back to the settings.
    if (selection != BranchSet.ALL && !ObjectUtils.equal(selection, current) && !distinct.contains(selection)) {

      distinct.add(0, selection);
      settings.setFilter(BranchSet.serialize(selection));
    }

    // Sorting by name follows, so the selection inserted at index 0 does not necessarily stay
    // first.
    Collections.sort(distinct, new BranchNameSorter(this));

    if (distinct == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return distinct;
  }

  /**
   * Returns dialog for selecting branches.
   * 
   * @param enabled
   *        <code>Set</code> passed to the dialog.
   * @param monitor
   *        {@link ProgressMonitor} object passed to the dialog.
   * @return {@link BranchSelectionDialog}.
   */

  public BranchSelectionDialog createDialog(final Set enabled, final ProgressMonitor monitor) {

    final TableSortSpec[] defaultSort = { new TableSortSpec("Name", false) };
    // The same set goes to both the comparator and the dialog.
    final HashSet set = new HashSet();

    return new BranchSelectionDialog(state.getKnownKeys(), enabled, new RevisionNameComparator(set), set, Collections.emptyList(), defaultSort, settings.getSelection(), null, monitor);
  }

  /**
   * Returns listener that notifies the change listeners on the SWT thread.
   *
   * @return the listener.
   */

  public ObjectListener createRefreshListener() {
    return new RefreshListener5(this);
  }

  /**
   * Updates the graph from the source and passes the revisions of the current selection to the log view.
   */

  public void reload() {

    // The graph is created once and used both to update the state and to collect nodes.
    final GraphSource graph = source.createSource();

    state.refresh(graph);

    // Reload requires a selection; a null one fails the assertion.
    final BranchSet branch = (BranchSet) Assertions.notNull(state.getState());

    final List data = state.collectNodes(branch, graph, state.getItemsByKey(), state.getKnownKeys());

    // Unlike applySelection, reload neither writes settings nor notifies listeners.
    sink.setRevisions(data);
  }
}
