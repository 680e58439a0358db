/*
 * Connects a tree of ValueNodes, a column table of rows and a filter field. Selecting a value
 * places it in the tree's root node, synchronizes the tree through a TreeNodeProvider, restores
 * the path that was selected before, and then rebuilds the rows. In that rebuild, rowSource gives
 * rows for the focused tree value, rowFilters narrow them into visibleItems, and the filter field
 * asks TreeTableFilterProvider to filter those with the current sort column. Every tree selection
 * change repeats the rebuild through TreeTableSelectionListener. createControl, attachViewer and
 * createFilterBar must run first, because most methods use the tree, the table or the filter field
 * without null checks.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public class TreeTableController {
	private static final Log log = LogFactory.getLog("q.ui.treetable");

	/**
	 * Starts as the EnabledCheck default and is passed to every NodeViewAdapter that
	 * createTableView builds.
	 */
	private static EnabledCheck enabledCheck = EnabledCheck.enabledCheck;

	/**
	 * Read directly by TreeTableToggleFactory to produce row text.
	 */
	final LabelProvider labelProvider;
	/**
	 * The FilterableColumn entries offered for sorting and filtering. createColumnMap gives each
	 * one a radio action, and createFilterBar makes the first one the sort column.
	 */
	final List items;

	private final RowSource rowSource;
	private final NodeAccessor nodeAccessor;
	private final LabelProvider sortKeyProvider;
	/**
	 * Maps each sort action to its column; getKey goes back from a column to its action.
	 */
	private final BidirectionalMap columnMap;
	private final NodeViewProvider nodeProvider;

	/**
	 * Null until createControl runs.
	 */
	private ObjectTree treeTable;
	/**
	 * Null until attachViewer runs.
	 */
	private ColumnTable viewer;
	/**
	 * Null until createFilterBar runs; setVisibleItems and setSortColumn call it unconditionally.
	 */
	private ListFilterField filterBar;
	/**
	 * Passed to rowSource together with the focused value on every rebuild.
	 */
	private boolean autoExpand;
	/**
	 * Part of the enabled condition in updateEnabledState; it is true from construction.
	 */
	private boolean selectionAllowed;
	/**
	 * While true, updateEnabledState returns without changing anything.
	 */
	private boolean updating;
	/**
	 * True only between beginUpdate and endUpdate in rebuildItems.
	 */
	private boolean rebuilding;
	/**
	 * The expand flag from the last selectValueAndExpand call, which selectValue and
	 * setSelectedValue pass on again.
	 */
	private boolean expandSelected;

	/**
	 * When null, filtering and the toggle factory fall back to a SimpleSearchIndex.
	 */
	CollatorProvider collatorProvider;
	/**
	 * The column whose filter the filter field applies; setSortColumn sets it.
	 */
	FilterableColumn sortColumn;
	/**
	 * Decides which part of the previous table selection survives a rebuild.
	 */
	private ExpansionFilter expansionFilter;
	/**
	 * Handed to TreeUpdater.synchronizeWithLevel on every selection of a non-null value.
	 */
	private ExpandPolicy sortOrder;
	/**
	 * Rows after rowFilters. It stays null until the first setVisibleItems, and the filter
	 * provider treats null as no rows.
	 */
	List visibleItems;
	/**
	 * Applied in insertion order, each one to the output of the one before it.
	 */
	private final List rowFilters = new ArrayList();

	/**
	 * Kept so that setInput can move every listener to each new root.
	 */
	private final List treeListeners = new ArrayList();
	private DialogContext dialogSupport;
	/**
	 * The root last passed to setInput; null before the first call.
	 */
	private TreeNode2 input;


	@NotNull
	public static NodeViewOps createTableView(@NotNull NodeViewProvider nodeProvider) {
		if (nodeProvider == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		NodeViewAdapter adapter = new NodeViewAdapter(nodeProvider, enabledCheck);
		if (adapter == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return adapter;
	}

	/**
	 * Checks every argument, then builds the controller; the constructor repeats the same checks.
	 */
	public static TreeTableController create(@NotNull NodeViewProvider nodeProvider, @NotNull RowSource rowSource, @NotNull NodeAccessor nodeAccessor, @NotNull LabelProvider labelProvider, @NotNull LabelProvider sortKeyProvider, @NotNull List items) {
		if (nodeProvider == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (rowSource == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (nodeAccessor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (labelProvider == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (sortKeyProvider == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (items == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}

		return new TreeTableController(nodeProvider, rowSource, nodeAccessor, labelProvider, sortKeyProvider, items);
	}

	/**
	 * Sets the defaults: auto expand on, selection allowed, ExpandPolicy.SINGLE, no expansion
	 * filtering, and expand on select. The column map is built here, so each column's getTitle
	 * runs during construction.
	 */
	private TreeTableController(@NotNull NodeViewProvider nodeProvider, @NotNull RowSource rowSource, @NotNull NodeAccessor nodeAccessor, @NotNull LabelProvider labelProvider, @NotNull LabelProvider sortKeyProvider, @NotNull List items) {
		if (nodeProvider == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (rowSource == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (nodeAccessor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (labelProvider == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (sortKeyProvider == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (items == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}

		autoExpand = true;
		selectionAllowed = true;
		sortOrder = ExpandPolicy.SINGLE;
		this.labelProvider = labelProvider;
		this.items = items;
		this.nodeProvider = nodeProvider;
		this.rowSource = rowSource;
		this.nodeAccessor = nodeAccessor;
		this.sortKeyProvider = sortKeyProvider;
		columnMap = createColumnMap(this, items);
		expansionFilter = new NoExpansionFilter();
		expandSelected = true;
	}

	/**
	 * Collects the value of each tree node from a copy of the tree selection. Equal values
	 * collapse into one entry, and an empty selection gives the immutable empty set.
	 */
	public Set getAllValues() {
		List list = treeTable.getSelectionCopy();
		if (list.isEmpty()) {
			return Collections.emptySet();
		} else {
			Set set = new HashSet(list.size());
			for (Iterator it = list.iterator(); it.hasNext();) {
				ValueNode node = (ValueNode) it.next();
				set.add(node.getValue());
			}

			return set;
		}
	}

	/**
	 * Registers the search toggle factory and menu detection on the table. Call this before
	 * createFilterBar, which hands the table to the filter field.
	 */
	public void attachViewer(@NotNull ColumnTable viewer) {
		if (viewer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.viewer = viewer;
		viewer.addHandler(new TreeTableToggleFactory(this, false));
		viewer.listenMenuDetect();
	}

	public Control getViewerControl() {
		return viewer.getTableControl();
	}

	public Control createFilterBar(@NotNull TextControl textControl, @NotNull Composite composite) {
		if (textControl == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (composite == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		Control control = textControl.createControl("File Filter", 200, composite);
		// filterBar must be assigned before setSortColumn runs, because setSortColumn calls its
		// refreshResults.
		filterBar = new ListFilterField(new TreeTableFilterProvider(this), textControl, viewer, new TreeTableMenuBuilder(this));
		// Makes the first column the sort column; an empty column list throws
		// IndexOutOfBoundsException here.
		setSortColumn((FilterableColumn) items.get(0));
		return control;
	}

	public void clearSelection() {
		// Null takes the branch of selectValueAndExpand that removes the tree input and empties
		// the rows.
		setSelectedValue((Object) null);

	}

	/**
	 * Returns the tree's input item, which selectValueAndExpand sets as the root ValueNode; null
	 * while the tree has no input.
	 */
	public final ValueNode getSelectedNode() {
		return (ValueNode) treeTable.getInputItem();
	}

	public final Object getSelectedValue() {
		ValueNode node = getSelectedNode();
		if (node == null) {
			return null;
		} else {
			return node.getValue();
		}
	}

	/**
	 * Reveals the value and keeps the current expandSelected setting.
	 */
	public final void setSelectedValue(Object object) {
		selectValue(object, true);
	}

	public final void setAutoExpand(boolean expand) {
		autoExpand = expand;
	}

	public final void setSortOrder(@NotNull ExpandPolicy order) {
		if (order == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		sortOrder = order;
	}

	/**
	 * Shows the tree from the model: the model itself is the input, so its roots are the top
	 * nodes. The tree and the file table must have been created.
	 */
	public void initialize() {
		selectValue(nodeAccessor, false);
	}

	/**
	 * The rows selected in the file table; empty before a table is attached.
	 */
	@NotNull
	public List getSelectedItems() {
		// Both branches return a fresh list, so callers may change it.
		return viewer != null ? new ArrayList(viewer.getSelectedItems()) : new ArrayList();
	}

	public final Object getFocusedValue() {
		// The single selected tree node decides which rows rowSource returns in rebuildItems.
		ValueNode node = (ValueNode) treeTable.getSingleSelection();
		if (node == null) {
			return null;
		} else {
			return node.getValue();
		}
	}

	public void setFilter(SavableState state) {
		filterBar.setSettings(state);
	}

	public final BaseAction getFilterSource() {
		return filterBar.getFilterAction();
	}

	public void setExpansionFilter(ExpansionFilter filter) {
		expansionFilter = filter;
	}

	public final void selectValue(Object object, boolean reveal) {
		selectValueAndExpand(object, reveal, expandSelected);
	}

	/**
	 * TreeTableSelectionListener calls this on every tree selection change.
	 */
	public final void refreshSelection(boolean reveal) {
		// The table state is recorded before the rebuild. Focus moves to the tree only when
		// isEnabled2 was true before and false after the rebuild, and the tree is enabled with
		// isFlatInput true.
		boolean enabled = viewer.isEnabled2();
		rebuildItems(reveal, true);
		if (enabled && !viewer.isEnabled2() && treeTable.isEnabled() && treeTable.isFlatInput()) {
			treeTable.focus();
		}

		updateEnabledState();
	}

	public void setContextMenu(Menu menu) {
		treeTable.setMenu(menu);
	}

	public void addSelectionListener(NodesConsumer listener) {
		treeTable.addSelectionListener(listener);
	}

	public void setColumnFormatter(int column, NodeFilter nodeFilter) {
		TreeDragSource.install(treeTable, column, nodeFilter);
	}

	public void setColumnSorter(int column, DragConfig dragConfig) {
		DragSourceInstaller.install(viewer, column, dragConfig);
	}

	public void expandNode(ValueNode t) {
		treeTable.selectNode(t);
	}

	public int getRowCount() {
		return treeTable.getSelectionCount();
	}

	public void setDropHandler(TreeDropHandler dropHandler) {
		TreeDropTarget.install(treeTable, dropHandler);
	}

	public void collapseNode(ValueNode t) {
		treeTable.collapse(t);
	}

	public void activateSelected() {
		// Does nothing when the tree has no input.
		ValueNode node = (ValueNode) treeTable.getInputItem();
		if (node == null) {
		} else {
			node.notifyChanged();
		}


	}

	public Control getTreeControl() {
		return treeTable.getControl();
	}

	public void revealNode(ValueNode t) {
		treeTable.reveal(t);
	}

	public void removeNode(ValueNode t) {
		treeTable.getViewer().remove(t);
	}

	public boolean hasSelection() {
		return treeTable.isFlatInput();
	}

	public boolean isNodeExpanded(ValueNode t) {
		return treeTable.isExpanded(t);
	}

	public List getColumnActions() {
		return new ArrayList(viewer.getItems());
	}

	public void addSortListener(@NotNull TableKey listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		viewer.attach(listener);
	}

	public void removeSortListener(@NotNull TableKey listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		viewer.detach(listener);
	}

	public void addAction(@NotNull BaseAction item) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		viewer.addClickAction(item);
	}

	public void setHeaderSorter(Notifiable r) {
		viewer.addRefreshListener(r);
	}

	public List getHeaderActions() {
		return new ArrayList(viewer.getSortedItems());
	}

	public void setHiddenColumns(Collection collection) {
		viewer.addToSelection(collection);
	}

	public void resetColumns() {
		viewer.focus();
	}

	public int getVisibleColumnCount() {
		return viewer.getRowCount();
	}

	public ColumnSettings getHeaderModel() {
		ColumnSettings settings = viewer.getMenuHelper();
		if (settings == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return settings;
		}
	}

	public int getColumnCount() {
		return viewer.getSelectedCount();
	}

	public List getColumnOrder() {
		List list = viewer.getSelectedItems();
		if (list == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return list;
		}
	}

	public int getSelectedColumnIndex() {
		return viewer.getSelectedCount();
	}

	public void setFilterValue(Object value) {
		viewer.reveal(value);
	}

	public void setHeaderMenu(Menu menu) {
		viewer.setContextMenu(menu);
	}

	public Object getHeaderValue() {
		SwtThread.init();
		return viewer.getSingleSelectedElement();
	}

	/**
	 * True when either the tree control or the table control is disposed.
	 */
	public boolean isDisposed4() {
		return treeTable.getControl().isDisposed() || viewer.getControl().isDisposed();
	}

	public void addFilterListener(@NotNull LifecycleListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			treeTable.addLifecycleListener(listener);
			return;
		}
	}

	public void removeFilterListener(@NotNull LifecycleListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			treeTable.removeLifecycleListener(listener);
			return;
		}
	}


	void applySortOrder(MenuModel menu, List list) {
		// With no columns or only one, there is nothing to choose between, so the menu gets
		// neither a separator nor actions.
		if (list.size() <= 1) {
			return;
		}

		menu.addSeparator();

		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			FilterableColumn column = (FilterableColumn) iterator.next();
			// Finds the column's action by reverse lookup in columnMap.
			menu.addAction((BaseAction) columnMap.getKey(column));
		}

	}

	private void updateEnabledState() {
		// Must run on the SWT thread.
		SwtThread.checkSwtThread();
		if (updating) {
			return;
		}

		// The tree, table and filter field are enabled only when selection is allowed and the tree
		// has an input root.
		boolean isEnabled = selectionAllowed && getSelectedNode() != null;
		// Skips the update when the tree and the table already match the wanted state; the filter
		// field is not checked here. For example, with an input set and both disabled, all three
		// get enabled.
		if (treeTable.isEnabled() == isEnabled && viewer.isEnabled2() == isEnabled) {
			log.debug("ignored");
			return;
		}

		treeTable.setEnabledState(isEnabled);
		viewer.setEnabled(isEnabled);
		filterBar.setEnabled(isEnabled);
	}

	/**
	 * Takes the path values from collectSelectedValues, deepest first. It selects the node of the
	 * deepest value still in the tree and then stops; for a path root, A, B where B is gone, A
	 * gets selected. A null list means there was not exactly one selected path, and nothing
	 * happens.
	 */
	private void restoreSelection(List list) {
		if (list == null) {
			return;
		}

		for (int i = list.size() - 1; i >= 0; i--) {
			Object object = list.get(i);
			ValueNode v = findNodeByValue(object);
			if (v != null) {
				// Skips reselecting when that value is already the focused one, compared by
				// identity.
				if (getFocusedValue() != object) {
					treeTable.selectNode(v);
				}
				break;
			}
		}

	}

	/**
	 * Walks the tree from the input root with TreeNodeIterator and returns the first node whose
	 * value is the same object, compared by identity rather than equals. assertNotNull requires an
	 * input root.
	 */
	private ValueNode findNodeByValue(Object object) {
		ValueNode root = (ValueNode) Assertions.assertNotNull(getSelectedNode());
		for (Iterator iter = new TreeNodeIterator(root); iter.hasNext();) {
			ValueNode v = (ValueNode) iter.next();
			if (v.getValue() == object) {
				return v;
			}
		}

		return null;
	}

	/**
	 * Rebuilds the table rows for the focused tree value inside one table update. With update
	 * true, the previous selection goes through expansionFilter. If the result differs in size
	 * from the previous selection, or differs from what the table now selects, it is added back
	 * and a selection change is fired. For example, with NoExpansionFilter and a previous
	 * selection a, b that the new rows cleared, a and b are added to the table selection again.
	 */
	private void rebuildItems(boolean reveal, boolean update) {
		SwtThread.init();
		viewer.beginUpdate();
		rebuilding = true;
		HashSet newSelection = null;

		try {
			List rows = rowSource.getRows(getFocusedValue(), autoExpand);
			// Taken before setVisibleItems changes the rows.
			Set previousSelection = new HashSet(viewer.getSelectedItems());
			setVisibleItems(rows);
			if (update) {
				Set currentSelection = new HashSet(viewer.getSelectedItems());
				Set filteredSelection = new HashSet(expansionFilter.filterExpanded(rows, previousSelection));
				if (filteredSelection.size() != previousSelection.size() || !filteredSelection.equals(currentSelection)) {
					newSelection = (HashSet) filteredSelection;
				}
			}
		} finally {
			// Runs even when rowSource or a row filter throws, so the table's update is still
			// ended.
			rebuilding = false;
			viewer.endUpdate();
		}

		// Applied only after endUpdate, so the selection change fires outside the batched update.
		if (newSelection != null) {
			viewer.addToSelection(newSelection);
			viewer.fireSelectionChanged();
		}

	}

	/**
	 * Each row filter receives the previous filter's output; the filter field then re-runs its
	 * query over the new visibleItems.
	 */
	private void setVisibleItems(List newItems) {
		for (Iterator it = rowFilters.iterator(); it.hasNext(); ) {
			newItems = ((ChangesFilter)it.next()).filter(newItems);
		}
		visibleItems = newItems;
		filterBar.refreshResults();
	}

	/**
	 * The filter narrows the rows of the file table from the next rebuild on.
	 */
	public void addRowFilter(@NotNull ChangesFilter filter) {
		// An ArrayList keeps duplicates, so a filter added twice is applied twice.
		rowFilters.add(filter);
	}

	/**
	 * Selects the radio action mapped to this exact column, compared by identity, and deselects
	 * the rest; a column that is not in the map leaves no action selected. The filter field then
	 * recomputes its results with the new column.
	 */
	void setSortColumn(@NotNull FilterableColumn column) {
		if (column == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		sortColumn = column;
		Iterator iterator = columnMap.keySet().iterator();

		while (iterator.hasNext()) {
			BaseAction action = (BaseAction) iterator.next();
			action.setSelected((FilterableColumn) columnMap.get(action) == column);
		}

		filterBar.refreshResults();
	}

	/**
	 * Builds one selectable, radio-style SortColumnAction per column, named by the column's title,
	 * in list order.
	 */
	private static BidirectionalMap createColumnMap(TreeTableController controller, List list) {
		BidirectionalMap map = new BidirectionalMap();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			FilterableColumn column = (FilterableColumn) iterator.next();
			BaseAction action = new SortColumnAction(controller, column);
			action.setName(column.getTitle());
			action.setSelectable(true);
			action.setRadioStyle(true);
			map.put(action, column);
		}

		return map;
	}

	/**
	 * Returns the values along the only selected tree path, from index 0 upward, or null unless
	 * exactly one path is selected.
	 */
	private List collectSelectedValues() {
		List list = treeTable.getSortedSelection();
		if (list.size() != 1) {
			return null;
		}

		NodePath path = (NodePath) list.get(0);
		List values = new ArrayList();

		for (int i = 0; i < path.size(); i++) {
			values.add(((ValueNode) path.getNode(i)).getValue());
		}

		return values;
	}

	public final void selectValueAndExpand(Object object, boolean reveal, boolean expand) {
		// Stored first, so later selectValue calls reuse this flag whichever branch runs.
		expandSelected = expand;
		// A null value disables tree selection, removes the input and empties the rows.
		if (object == null) {
			treeTable.setSelectionEnabled(false);
			ValueNode root = (ValueNode) treeTable.getInputItem();
			treeTable.setInput((TreeNode2) null);
			SwtThread.init();
			setVisibleItems(Collections.emptyList());
		} else {
			ValueNode root = getSelectedNode();
			// Keeps the existing root node and swaps its value, so the tree input is not replaced;
			// only the first value creates a root, labelled by sortKeyProvider.
			if (root != null) {
				root.setValue(object);
			} else {
				root = new ValueNode(object, sortKeyProvider);
				treeTable.setInput(root);
			}

			treeTable.setSelectionEnabled(expand);
			// The selected path is read before synchronization so that restoreSelection can find
			// it again by value afterwards.
			List list = collectSelectedValues();
			// A new provider per call, labelling with sortKeyProvider just like the root.
			TreeNodeProvider treeNodeProvider = new TreeNodeProvider(nodeAccessor, sortKeyProvider);
			TreeUpdater.synchronizeWithLevel(treeTable, treeNodeProvider, sortOrder);
			restoreSelection(list);
			// The root and its direct children are told they changed; deeper nodes are not.
			root.notifyChanged();
			for (Iterator it = root.getChildren().iterator(); it.hasNext();) {
				ValueNode v = (ValueNode) it.next();
				v.notifyChanged();
			}

			// No rebuild happens here when nothing is selected; the first node is selected
			// instead.
			if (treeTable.getSelectionCount() == 0) {
				// keeps updateEnabledState quiet while the tree resets its selection
				updating = true;
				try {
					treeTable.selectFirst();
				} finally {
					updating = false;
				}
			} else {
				rebuildItems(reveal, true);
			}
		}

		// Runs for both branches, after updating has been reset.
		updateEnabledState();
	}


	/**
	 * Builds the tree with the node view from createTableView and subscribes a
	 * TreeTableSelectionListener, so every later tree selection change refreshes the rows.
	 */
	public Control createControl(boolean flag, Point point, Composite composite) {
		treeTable = new ObjectTree(composite, flag, createTableView(nodeProvider), point);
		treeTable.setSelectionEnabled(true);
		treeTable.addSelectionListener(new TreeTableSelectionListener(this));
		treeTable.addMenuListener();
		return treeTable.getControl();
	}

	public Control getControl() {
		Control control = treeTable.getControl();
		if (control == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return control;
		}
	}

	public void refresh() {
		treeTable.focus();
	}

	/**
	 * Registered on every input root the tree gets from now on, and on the current one.
	 */
	public void addTreeListener(@NotNull TreeListener listener) {
		treeListeners.add(listener);
		if (input != null) {
			input.addListener(listener);
		}
	}

	/**
	 * Removes one occurrence from the list and from the current root.
	 */
	public void removeTreeListener(@NotNull TreeListener listener) {
		treeListeners.remove(listener);
		if (input != null) {
			input.removeListener(listener);
		}
	}

	/**
	 * Shows the tree below the root node; the tree listeners move from the old root to the new one.
	 */
	public void setInput(@NotNull Object root) {
		// Each listener is removed from the old root, if there is one, and added to the new root.
		for (Iterator it = treeListeners.iterator(); it.hasNext(); ) {
			TreeListener listener = (TreeListener)it.next();
			if (input != null) {
				input.removeListener(listener);
			}
			((TreeNode2)root).addListener(listener);
		}
		input = (TreeNode2)root;
		treeTable.setInput(input);
		// The nodes below the root follow the model from here on.
		selectValue(((ValueNode)input).getValue(), false);
		// Expands the root after selectValue has synchronized its children.
		treeTable.expand(input);
	}

	/**
	 * The shell, actions and settings the dialogs opened for this tree use.
	 */
	public void setDialogSupport(@NotNull DialogContext dialogSupport) {
		this.dialogSupport = dialogSupport;
	}

	/**
	 * Null until setDialogSupport was called.
	 */
	public DialogContext getDialogSupport() {
		return dialogSupport;
	}

	/**
	 * The action run when a row of the files table is activated with a double click or Enter.
	 */
	public void setDefaultAction(@NotNull BaseAction action) {
		// The same registration as addAction, but without its null check.
		viewer.addClickAction(action);
	}
}
