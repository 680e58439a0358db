/*
 * Wraps an SWT Table in a JFace CheckboxTableViewer and manages its columns, input list,
 * selection, sorting, column packing and listeners. Configuration calls such as addColumn,
 * setAutoPack and setMovable must come before create(). create() builds the table, content
 * provider, optional sorter, columns and key bindings; most other methods dereference the viewer
 * and so need create() first. setItems sorts and installs the input, repacks columns, restores the
 * previous selection, then notifies update listeners and, if the selection changed, selection
 * listeners. Each TableColumn stores its ColumnProvider in its data, so order, widths, visibility
 * and sort state can be saved to and restored from a TableKey by title.
 */
package norterex;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public final class ColumnTable {
	/**
	 * Logger for the reflection failures in the static initializer, fireFocusIndex and
	 * enableAlternatingRows.
	 */
	private static final Log LOG = LogFactory.getLog("q.tableViewer");

	/**
	 * Data key under which createColumn stores each TableColumn's ColumnProvider;
	 * getColumnDefinition reads it back, so every column created here maps back to its provider.
	 */
	private static final String DATA_COLUMN_DEFINITION = "miratra.columnDefinition";

	/**
	 * Every registered provider in registration order, hidden ones included; create() builds
	 * columns from it and findColumn searches it by title.
	 */
	private final List columns = new ArrayList();
	/**
	 * Providers added with visible false; create() skips them, so they get no TableColumn unless
	 * setColumnOrder adds one later.
	 */
	private final Set hiddenColumns = new HashSet();
	/**
	 * Refreshed by setEnabled, but only when the enabled state actually changes.
	 */
	private final List enabledListeners = new ArrayList();
	/**
	 * Each gets onUpdate from notifyUpdates, which runs after setItems and updateElements.
	 */
	private final List updateListeners = new ArrayList();

	/**
	 * Package-visible; filled by addItemListener and addCheckListener.
	 */
	final List itemListeners = new ArrayList();
	final List checkListeners = new ArrayList();

	/**
	 * Notified by runRefreshListeners, except while an update is open.
	 */
	private final List refreshListeners = new ArrayList();

	private final Composite parent;
	/**
	 * Fixed at construction; when true, create() builds the sorter, setItems pre-sorts its input,
	 * and attach and detach load and save sort state.
	 */
	private final boolean sortable;

	/**
	 * Makes create() use the virtual content provider and SWT.VIRTUAL style; create() asserts it
	 * is not combined with a checkbox column.
	 */
	boolean lazy;

	private boolean thickLines;
	/**
	 * Single-column mode: create() installs a resize guard instead of packing, and packColumns
	 * returns at once.
	 */
	private boolean singleColumn;

	/**
	 * Null until create(); the assertions on viewer == null use it as the marker that the table
	 * has not been built yet.
	 */
	CheckboxTableViewer viewer;

	/**
	 * The sorter's comparator, kept so setItems can sort a copy of each new input; null when the
	 * table is not sortable.
	 */
	private Comparator comparator;
	private ColumnRegistry sorter;
	ColumnSettings menuHelper;
	/**
	 * When true, setItems and updateElements repack every column after each change;
	 * setColumnWidths turns it off.
	 */
	boolean autoPack = true;
	/**
	 * Set when setColumnWidths got an empty list; the next setItems with at least one item packs
	 * once and clears it, even with autoPack off.
	 */
	private boolean pendingPack;

	private boolean movable = true;
	private boolean resizable = true;

	int extraFlags;
	/**
	 * Nesting counter raised by setItems and beginUpdate; while it is above zero,
	 * runRefreshListeners skips its listeners.
	 */
	private int updateDepth;

	Menu contextMenu;
	/**
	 * Created lazily by getMenuHelper; buildContextMenu does nothing while it is null.
	 */
	Menu headerMenu;

	/**
	 * Reflected non-public Table.setFocusIndex(int), looked up only on Linux; it is null
	 * elsewhere, after a failed lookup or after a failed invoke, which makes fireFocusIndex a
	 * no-op.
	 */
	private static Method focusIndexMethod;

	Point lastPoint;
	/**
	 * Incremented by scheduleRefresh each time it schedules a deferred refresh on macOS.
	 */
	int timerTicks;

	static {
		if (Platform.isLinux()) {
			try {
				// getDeclaredMethod plus setAccessible reaches the non-public method; if it does
				// not exist the error is logged and the field stays null.
				focusIndexMethod = Table.class.getDeclaredMethod("setFocusIndex", int.class);
				focusIndexMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				LOG.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Only records the options; no widget exists until create() runs. A null parent throws
	 * IllegalArgumentException.
	 */
	public ColumnTable(boolean sortable, Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.sortable = sortable;
		this.parent = parent;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}

	public int getRowCount() {
		// Counts TableItems; for a lazy table this is the count given to setItemCount in setItems,
		// not the number of rows filled in.
		return viewer.getTable().getItemCount();
	}

	/** Returns unmodifiable list */
	public List getItems() {
		// A read-only view over the current input list itself, not a copy; an empty list before
		// any input is set.
		List input = (List) viewer.getInput();
		if (input == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(input);
	}

	/** Returns unmodifiable list. */
	public List getSortedItems() {
		// Copies the input and sorts the copy with the sorter's current comparator; selectFirst
		// and selectIndex use it, so their indexes follow sorted order rather than input order.
		ArrayList list = new ArrayList((Collection) viewer.getInput());
		if (sorter != null) {
			Collections.sort(list, sorter.getComparator());
		}
		return Collections.unmodifiableList(list);
	}

	/** Also calls notifyUpdates. */
	public void setItems(List list) {
		if (list == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Sorting a copy leaves the caller's list untouched; e.g. with a comparator by name, the
		// caller's [c, a, b] stays as is while the viewer gets [a, b, c].
		if (comparator != null) {
			list = new ArrayList(list);
			Collections.sort(list, comparator);
		}
		// The selection is captured before the input changes so it can be re-applied afterwards;
		// elements missing from the new input are dropped by toStructuredSelection.
		List selectedItems = getSelectedItems();
		// Raising the depth keeps refresh listeners quiet while the viewer reloads; the finally
		// block lowers it again even if setInput throws.
		updateDepth++;
		try {
			viewer.setInput(list);
			// A virtual table learns its row count from setItemCount.
			viewer.setItemCount(list.size());
			// With autoPack every new input repacks; otherwise only a pending pack runs, and only
			// once the input has at least one row to measure.
			if (autoPack) {
				packColumns();
			} else if (pendingPack && list.size() > 0) {
				packColumns();
				pendingPack = false;
			}
			addToSelection(selectedItems);
		} finally {
			updateDepth--;
		}
		// Update listeners run after the depth is restored; selection listeners then fire only if
		// the re-applied selection differs, e.g. when a selected row is absent from the new list.
		notifyUpdates();
		if (!ObjectUtils.areEqual(selectedItems, getSelectedItems())) {
			// Only notify when the selection actually changed
			fireSelectionChanged();
		}
	}

	public Control getControl() {
		return viewer.getTable();
	}

	public Control getTableControl() {
		return viewer.getTable();
	}

	public Control getViewerControl() {
		return viewer.getTable();
	}

	public int getSelectedCount() {
		ISelection selection = viewer.getSelection();
		// Any selection that is not structured counts as zero.
		if (selection instanceof IStructuredSelection) {
			return ((IStructuredSelection) selection).size();
		}
		return 0;
	}

	public int[] getSelectedIndices() {
		return viewer.getTable().getSelectionIndices();
	}

	public int getSelectedIndex() {
		return viewer.getTable().getSelectionIndex();
	}

	/**
	 * Returns the smallest selected index, or -1 when nothing is selected; e.g. indices [7, 2, 5]
	 * give 2.
	 */
	public int getFirstSelectedIndex() {
		int[] selectionIndices = viewer.getTable().getSelectionIndices();
		int i = -1;
		for (int selectionIndex: selectionIndices) {
			if (i < 0) {
				i = selectionIndex;
			} else {
				i = Math.min(i, selectionIndex);
			}
		}
		return i;
	}

	public Object getSingleSelectedElement() {
		// Returns the element only when exactly one is selected; zero or several selected give
		// null.
		ISelection selection = viewer.getSelection();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection selection1 = (IStructuredSelection) selection;
			if (selection1.size() == 1) {
				return selection1.getFirstElement();
			}
		}
		return null;
	}

	/** @return Unmodifiable list */
	public List getSelectedItems() {
		ISelection selection = viewer.getSelection();
		if (selection instanceof IStructuredSelection) {
			return Collections.unmodifiableList(((IStructuredSelection) selection).toList());
		}
		return Collections.emptyList();
	}

	/** @return Unmodifiable list */
	public List getCheckedItems() {
		// Asserts the table has SWT.CHECK, which create() sets only when a CheckboxColumn provider
		// is registered.
		Assertions.assertTrue((viewer.getTable().getStyle() & SWT.CHECK) != 0);
		Object[] checkedElements = viewer.getCheckedElements();
		List list = new ArrayList(checkedElements.length);
		for (Object checkedElement: checkedElements) {
			list.add(checkedElement);
		}
		List list1 = Collections.unmodifiableList(list);
		if (list1 == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return list1;
	}

	/** All columns are visible by default */
	public void addColumn(ColumnProvider column) {
		if (column == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		addColumn(column, true);
	}

	/**
	 * Must run before create(): the assertion on viewer fails afterwards, because providers become
	 * TableColumns only inside create().
	 */
	public void addColumn(ColumnProvider column, boolean visible) {
		if (column == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Assertions.assertTrue(viewer == null);
		columns.add(column);
		if (! visible) {
			hiddenColumns.add(column);
		}
	}

	public void setAutoPack(boolean autoPack) {
		Assertions.assertTrue(viewer == null);
		this.autoPack = autoPack;
	}

	/**
	 * Makes create() use SWT.SINGLE selection instead of the default SWT.MULTI.
	 */
	public void enableThickLines() {
		Assertions.assertTrue(viewer == null);
		thickLines = true;
	}

	/**
	 * create() then asserts exactly one registered provider and no hidden ones.
	 */
	public void enableSingleColumn() {
		Assertions.assertTrue(viewer == null);
		singleColumn = true;
	}

	/** Default true. Must be called before create. */
	public void setMovable(boolean movable) {
		Assertions.assertTrue(viewer == null);
		this.movable = movable;
	}

	/**
	 * Applied to each column in createColumn, so it also covers columns added later by
	 * setColumnOrder.
	 */
	public void setResizable2(boolean resizable) {
		Assertions.assertTrue(viewer == null);
		this.resizable = resizable;
	}

	public boolean isEnabled2() {
		return viewer.getTable().isEnabled();
	}

	public void setEnabled(boolean enabled) {
		Table table = viewer.getTable();
		// The early return keeps enabled listeners from refreshing when the state does not change.
		if (table.isEnabled() == enabled) {
			return;
		}
		table.setEnabled(enabled);
		for (Refreshable ja: (List<Refreshable>) enabledListeners) {
			ja.refresh();
		}
	}

	public ColumnSettings getMenuHelper() {
		// Creates the settings helper and the header pop-up menu together, so a non-null
		// menuHelper means headerMenu exists; it needs the table's shell, so it works only after
		// create().
		if (menuHelper == null) {
			menuHelper = new ColumnSettings(this);
			headerMenu = new Menu(viewer.getTable().getShell(), SWT.POP_UP);
		}
		ColumnSettings menuHelper = this.menuHelper;
		if (menuHelper == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return menuHelper;
	}

	public void create() {
		Assertions.assertTrue(viewer == null);

		// Base style is both scroll bars plus full-row selection; a border is added unless the
		// parent's data under that key is exactly Boolean.FALSE, so a missing value still gets
		// one.
		int i = SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION;
		if (parent.getData("miratra.border") != Boolean.FALSE) {
			i |= SWT.BORDER;
		}

		// A checkbox column needs SWT.CHECK, and the assertion forbids it together with lazy mode.
		if (hasTreeColumn()) {
			i |= SWT.CHECK;
			Assertions.assertTrue(!lazy);
		}
		if (lazy) {
			i |= SWT.VIRTUAL;
		}

		int i1 = thickLines ? SWT.SINGLE : SWT.MULTI;
		Table table = new Table(parent, i | i1);
		// On macOS the Cocoa table view is asked for alternating row backgrounds through
		// reflection.
		if (Platform.isMac()) {
			enableAlternatingRows(table);
		}
		viewer = new CheckboxTableViewer(table);

		viewer.getTable().setHeaderVisible(true);

		// Lazy tables use the provider bound to the viewer; either kind gets the shared comparator
		// when sortable.
		ContentProviderBase io = lazy ?
				new SortedContentProvider2(viewer) : new SortedContentProvider();

		viewer.setContentProvider(io);
		if (sortable) {
			// The sorter gets a callback holding this table and the content provider, and its
			// comparator is shared with setItems and the content provider.
			sorter = new ColumnRegistry(viewer.getTable(), new SortChangeCallback(this, io));
			comparator = sorter.getComparator();
			io.setComparator(comparator);
		}

		// Only the first created column, that is the first visible provider, is asserted to be
		// left-aligned.
		boolean leftAlignedTree = true;
		for (ColumnProvider iv : (List<ColumnProvider>) columns) {
			if (hiddenColumns.contains(iv)) {
				continue;
			}
			TableViewerColumn column = createColumn(iv);
			if (leftAlignedTree) {
				Assertions.assertTrue(column.getColumn().getAlignment() == SWT.LEFT);
				leftAlignedTree = false;
			}
		}

		// Cell text providers need the table's mouse tracking
		for (ColumnProvider iv : (List<ColumnProvider>) columns) {
			// One CellTextProvider is enough; the listeners are installed once and serve getTextAt
			// for every column.
			if (iv instanceof CellTextProvider) {
				installMouseListeners();
				break;
			}
		}
		// In single-column mode the column is guarded against user resizing; otherwise columns are
		// packed to their content right away.
		if (singleColumn) {
			Assertions.assertTrue(columns.size() == 1);
			Assertions.assertTrue(hiddenColumns.isEmpty());
			installResizeGuard();
		} else {
			packColumns();
		}

		for (ColumnProvider iv : (List<ColumnProvider>) columns) {
			// Providers implementing TableAttachable get the table once columns exist, hidden
			// providers included.
			if (iv instanceof TableAttachable) {
				((TableAttachable) iv).attach(viewer.getTable());
			}
		}

		// Adds a dispose listener and a MenuDetect listener for the header menu.
		installTableListeners(table);

		// Key bindings on the table: MOD1+A, MOD1+C and the space bar, each running a task that
		// holds this table.
		ControlFinder.bindAction(new HideColumnsTask(this),
								 KeyStroke.getInstance(SWT.MOD1, 'A'), viewer.getTable());
		ControlFinder.bindAction(new ReloadTableTask(this),
								 KeyStroke.getInstance(SWT.MOD1, 'C'), viewer.getTable());
		ControlFinder.bindAction(new NotifyListenersTask(this),
								 KeyStroke.getInstance(' '), viewer.getTable());

		viewer.addSelectionChangedListener(new SelectionChangeListener(this));
	}

	public void openAt(Point point) {
		if (point == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		openAt(point, point);
	}

	/**
	 * Creates the table, then sets its preferred size to the second point.
	 */
	public void openAt(Point point, Point point1) {
		if (point == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (point1 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		create();
		Layouts.setPreferredSize(viewer.getTable(), point1);
		SwtThread.checkSwtThread();
	}

	/** Creates the table sized for the given number of rows and width hint */
	public void create(int minRows, int rows, int maxRows, int widthHint) {
		// The height hint is the header plus rows item heights; e.g. header 20, item height 18 and
		// rows 10 give 200, passed to computeSize with the width hint.
		create();
		Table table = viewer.getTable();
		Layouts.setPreferredSize(table, table.computeSize(widthHint, table.getHeaderHeight() + table.getItemHeight() * rows));
		SwtThread.checkSwtThread();
	}

	public void addClickAction(BaseAction v) {
		if (v == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The default stroke is Enter with no modifier.
		addClickAction(v, KeyStroke.getInstance(0, '\r'));
	}

	/** Supports keyboard shortcuts */
	public void addClickAction(BaseAction v, KeyStroke stroke) {
		// A double-click goes through a mouse listener and the stroke through ControlFinder, both
		// running the same action.
		viewer.getTable().addMouseListener(new DoubleClickListener(this, v));
		ControlFinder.bindAction(v, stroke, viewer.getTable());
	}

	public void listenMenuDetect() {
		viewer.getTable().addMenuDetectListener(new MenuDetectFocusListener(this));
	}

	public void selectFirst() {
		// The table must hold at least one item, or get(0) throws; the first row in sorted order
		// becomes the selection.
		addToSelection(Collections.singleton(getSortedItems().get(0)));
	}

	public void addRefreshListener(Notifiable jc) {
		if (jc == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		refreshListeners.add(jc);
	}

	public void addCheckListener(CheckCallback jy) {
		if (jy == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		checkListeners.add(jy);
		// The callback is both stored and wrapped as a viewer check-state listener, so it fires
		// when the user toggles a checkbox.
		viewer.addCheckStateListener(new CheckStateListener(this, jy));
	}

	public void selectIndex(int i) {
		// A negative index clears the selection without reveal; otherwise the index refers to
		// sorted order and the selection is set with reveal.
		if (i < 0) {
			addToSelection(Collections.emptySet());
			return;
		}
		selectObject(getSortedItems().get(i));
	}

	/** Resets selections */
	public void selectObject(Object obj) {
		// Null clears the selection; otherwise the object alone replaces it and is revealed.
		setSelection(obj != null ? (Collection) Collections.singleton(obj) : (Collection) Collections.emptyList());
	}

	/** Sets selection on single objects */
	public void selectOnly(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Collection collection = Collections.singleton(obj);
		addToSelection((Collection) collection);
		setSelection((Collection) collection);
	}

	public void setSelection(Collection collection) {
		if (collection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Passes reveal true, so the viewer scrolls to the selection; elements absent from the
		// input are dropped first.
		viewer.setSelection(toStructuredSelection(collection), true);
	}

	public void addToSelection(Collection collection) {
		if (collection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Replaces the selection with those given elements that are in the input, without
		// scrolling, then syncs the focus index.
		setSelectionSilently(toStructuredSelection(collection));
	}

	public void reveal(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// An already selected object is only scrolled into view, keeping any multi-selection;
		// otherwise it becomes the sole selection and the focus index follows.
		if (getSelectedItems().contains(obj)) {
			viewer.reveal(obj);
			return;
		}
		setSelection(Collections.singleton(obj));
		fireFocusIndex();
	}

	/** Modifies the checkbox status. Does not modify the selection. */
	public void setCheckedElements(Collection collection) {
		if (collection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		viewer.setCheckedElements(collection.toArray());
	}

	public void setContextMenu(Menu menu) {
		contextMenu = menu;
	}

	public CheckboxTableViewer getViewer() {
		Diagnostics.trace("try to avoid this getter");
		return viewer;
	}

	public void addHandler(ToggleComponentFactory hb) {
		if (hb == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		addHandler(hb, true);
	}

	public void addHandler(ToggleComponentFactory hb, boolean z) {
		if (hb == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		SearchableList.attach(this, hb, z);
	}

	/** Keeps selection. */
	public void updateElements(Collection objects, Collection objects2) {
		if (objects == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (objects2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Both collections must already be in the input. The first is relabelled through
		// viewer.update with no property filter, the second becomes the selection, and columns
		// repack if autoPack is on.
		List list = this.getItems();
		Assertions.assertTrue(list.containsAll(objects));
		Assertions.assertTrue(list.containsAll(objects2));
		viewer.update(objects.toArray(), null);
		addToSelection(objects2);
		if (autoPack) {
			packColumns();
		}
		notifyUpdates();
	}

	public void addEnabledListener(Refreshable ja) {
		if (ja == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		enabledListeners.add(ja);
	}

	public void removeClickAction(BaseAction v) {
		if (v == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ControlFinder.registerAction(v, viewer.getTable());
	}

	public void focus() {
		viewer.getTable().setFocus();
	}

	public void revealFirst(Collection objects) {
		if (objects == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Reveals only the first element the iterator yields; an empty collection does nothing.
		if (objects.size() > 0) {
			viewer.reveal(objects.iterator().next());
		}
	}

	public Object getItem(int i) {
		// Indexes into the input list as stored, unlike selectIndex, which uses sorted order.
		return getItems().get(i);
	}

	public int getTopIndex2() {
		SwtThread.checkSwtThread();
		return viewer.getTable().getTopIndex();
	}

	public void redraw2() {
		viewer.getTable().redraw();
	}

	public void addPaintListener(Updatable jb) {
		Table table = viewer.getTable();
		table.addPaintListener(new ScrollPaintListener(this, table, jb));
	}

	public void addUpdateListener(UpdateCallback jz) {
		updateListeners.add(jz);
	}

	public void attach(TableKey ix) {
		if (ix == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Restores state from the key: column visibility always, widths only when autoPack is off,
		// sort state only when sortable. getMenuHelper needs create() to have run.
		ix.loadColumnVisibility(getMenuHelper());
		if (! autoPack) {
			ix.loadColumnWidths(this);
		}
		if (sortable) {
			ix.loadSortState(this);
		}
	}

	public void detach(TableKey ix) {
		if (ix == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Saves in reverse order to attach; widths are saved even when autoPack is on.
		if (sortable) {
			ix.saveSortState(this);
		}
		ix.saveColumnVisibility(getMenuHelper());
		ix.saveColumnWidths(this);
	}

	public boolean isHidden(ColumnProvider iv) {
		return hiddenColumns.contains(iv);
	}

	/** @return Unmodifiable list */
	public List getColumns2() {
		return Collections.unmodifiableList(columns);
	}

	/** @return Unmodifiable list */
	public List getColumnList() {
		Table table = this.viewer.getTable();
		// getColumnOrder gives creation indices in display order, each mapped back to its
		// provider; e.g. order [2, 0, 1] yields the providers of columns 2, 0 and 1.
		int[] columnOrder = table.getColumnOrder();
		List list = new ArrayList(columnOrder.length);
		for (int i: columnOrder) {
			list.add(getColumnDefinition(table.getColumn(i)));
		}
		return Collections.unmodifiableList(list);
	}

	/** Removes columns not in the list, adds missing ones and applies the list's ordering. */
	public void setColumnOrder(List list) {
		if (list == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Assertions.assertTrue(columns.containsAll(list));
		Table table = this.viewer.getTable();
		// Collects existing columns whose provider is not in the wanted list; the sorter drops
		// them before they are disposed.
		List list1 = new ArrayList();
		for (TableColumn column: table.getColumns()) {
			if (! list.contains(this.getColumnDefinition(column))) {
				list1.add(column);
			}
		}
		if (sorter != null) {
			sorter.removeColumns(list1);
		}
		// Redraw stays off during the disposals so the table repaints once.
		table.setRedraw(false);
		for (TableColumn jqColumn: (List<TableColumn>) list1) {
			jqColumn.dispose();
		}
		table.setRedraw(true);
		// Maps each surviving provider to its current creation index.
		Map map = new HashMap();
		int i = 0;
		TableColumn[] columns = table.getColumns();
		for (TableColumn column: columns) {
			map.put(this.getColumnDefinition(column), i);
			Diagnostics.trace("columnDefinitionToIndex.size()");
			++i;
		}
		List list2 = new ArrayList();
		// Missing providers get a new column at the end, so their index is the map size before
		// insertion; e.g. with two surviving columns the first new one gets 2.
		for (ColumnProvider iv: (List<ColumnProvider>) list) {
			if (map.containsKey(iv)) {
				continue;
			}
			list2.add(this.createColumn(iv));
			map.put(iv, map.size());
		}
		// Builds the order by looking up each listed provider; e.g. list [B, C, A] with map {A:0,
		// B:1, C:2} gives [1, 2, 0]. Its length matches the column count only when the list has no
		// duplicates.
		int[] is = new int[list.size()];
		int i1 = 0;
		for (Iterator<ColumnProvider> iterator3 = list.iterator();
				iterator3.hasNext(); i1++) {
			is[i1] = (Integer) map.get(iterator3.next());
		}
		table.setColumnOrder(is);
		if (list2.isEmpty()) {
			return;
		}
		// New columns need a refresh to get cell content before they are packed to fit it.
		this.viewer.refresh();
		for (TableViewerColumn column2: (List<TableViewerColumn>) list2) {
			column2.getColumn().pack();
		}
	}

	public void getColumnState(List list) {
		if (list == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Requires a sortable table; the given list is cleared, then filled with one spec per sort
		// column in the sorter's order, using header text and the reverse flag.
		Assertions.assertNotNull(sorter);
		list.clear();
		for (TableColumn column: (List<TableColumn>) this.sorter.getSortColumns()) {
			list.add(new TableSortSpec(
					column.getText(),
					this.sorter.isReverse(column)));
		}
	}

	public void setColumnState(TableSortSpec... array) {
		if (array == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Unknown IDs throw here because the lenient flag is false; columns are repacked
		// afterwards.
		applyColumnState(Arrays.asList(array), false);
		packColumns();
	}

	public void applyColumnState(List list, boolean flag) {
		if (list == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// IDs are matched against provider titles. Unknown titles are skipped when flag is true
		// and throw SwtFailure otherwise; known providers without a TableColumn are always
		// skipped. Old sort columns are cleared first, so the list fully replaces the sort state.
		Assertions.assertNotNull(sorter);
		Map<Object, TableColumn> map = getColumnMap();
		sorter.clearSortColumns();
		for (TableSortSpec tableSortSpec: (List<TableSortSpec>) list) {
			ColumnProvider iv = findColumn(tableSortSpec.getId());
			if (iv == null) {
				if (flag) {
					continue;
				}
				throw new SwtFailure("unknown column ID " + tableSortSpec.getId());
			} else {
				TableColumn column = (TableColumn) map.get(iv);
				if (column == null) {
					continue;
				}
				sorter.addSortColumn(column, tableSortSpec.isReverse());
			}
		}
		sorter.applySorting();
	}

	public void selectAll() {
		Table table = viewer.getTable();
		// Returns early when every row is already selected, so listeners hear only real changes;
		// SWT's selectAll sends no event itself, hence the explicit notify.
		if (table.getSelectionCount() == table.getItemCount()) {
			return;
		}
		table.selectAll();
		table.notifyListeners(SWT.Selection, null);
	}

	public boolean isDisposed2() {
		return viewer.getTable().isDisposed();
	}

	public List getColumnWidths() {
		List list2 = new ArrayList();
		// One entry per existing column in creation order, keyed by the provider's title.
		for (TableColumn jqColumn: viewer.getTable().getColumns()) {
			ColumnProvider iv = getColumnDefinition(jqColumn);
			ColumnWidth ij = new ColumnWidth(iv.getTitle(), jqColumn.getWidth());
			list2.add(ij);
		}
		List list1 = list2;
		if (list1 == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return list1;
	}

	/** Disables autoPack */
	public void setColumnWidths(List list) {
		if (list == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Each entry is applied by title; unknown titles and providers without a column are
		// ignored. An empty list marks a pending pack, and autoPack turns off in every case so
		// restored widths survive later updates.
		for (ColumnWidth ij: (List<ColumnWidth>) list) {
			applyColumnWidth(ij);
		}
		if (list.isEmpty()) {
			pendingPack = true;
		}
		autoPack = false;
	}

	public Object getElementAt(Point point) {
		ViewerCell cell = viewer.getCell(point);
		// Null when the point is not over a cell.
		if (cell == null) {
			return null;
		}
		return cell.getElement();
	}

	public void addItemListener(StringListener yh) {
		if (yh == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		itemListeners.add(yh);
	}

	/** Suppresses refresh listeners until endUpdate. Supports nesting. */
	public void beginUpdate() {
		Assertions.assertTrue(updateDepth < Integer.MAX_VALUE);
		++updateDepth;
	}

	/** Must be called after beginUpdate */
	public void endUpdate() {
		Assertions.assertTrue(updateDepth > 0);
		// Reaching zero does not fire the suppressed refresh listeners; the next
		// runRefreshListeners call does.
		--updateDepth;
	}

	public void fireSelectionChanged() {
		viewer.getTable().notifyListeners(SWT.Selection, null);
	}

	public boolean isCheckTable() {
		return (viewer.getTable().getStyle() & SWT.CHECK) != 0;
	}

	/** Does nothing when no selection */
	public void copySelection() {
		Table table = viewer.getTable();
		if (table.getSelectionCount() == 0) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// Each selected row becomes one line of cell texts joined by tabs in column creation
		// order; e.g. two rows with cells a, 1 and b, 2 give a tab 1, newline, b tab 2, newline.
		TableItem[] selection = table.getSelection();
		int columnCount = table.getColumnCount();
		for (TableItem tableItem: selection) {
			for (int j = 0; j < columnCount; ++j) {
				if (j > 0) {
					sb.append('\t');
				}
				sb.append(tableItem.getText(j));
			}
			sb.append('\n');
		}
		ControlFinder.copyToClipboard(sb.toString(), table.getDisplay());
	}

	/** Does nothing when no selection */
	public void copyColumn(int i) {
		// The index is a creation index and must be within the column count; each selected row
		// gives one line.
		Assertions.assertTrue(i >= 0);
		Table table = viewer.getTable();
		Assertions.assertTrue(i < table.getColumnCount());
		if (table.getSelectionCount() == 0) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		TableItem[] selection = table.getSelection();
		for (TableItem tableItem: selection) {
			sb.append(tableItem.getText(i));
			sb.append('\n');
		}
		ControlFinder.copyToClipboard(sb.toString(), table.getDisplay());
	}

	private void setSelectionSilently(ISelection selection) {
		// Reveal false avoids scrolling; the focus index is then moved to the selection.
		viewer.setSelection(selection, false);
		fireFocusIndex();
	}

	/** Invokes the table's non-public setFocusIndex via reflection */
	private void fireFocusIndex() {
		// Moves the focus row to the selected index on Linux only; any invoke failure drops the
		// method reference so later calls skip it.
		if (focusIndexMethod == null) {
			return;
		}
		Table table = viewer.getTable();
		int selectionIndex = table.getSelectionIndex();
		if (selectionIndex < 0) {
			return;
		}
		try {
			focusIndexMethod.invoke(table, selectionIndex);
		} catch (IllegalAccessException e) {
			LOG.debug(e.getMessage(), e);
			focusIndexMethod = null;
		} catch (InvocationTargetException e2) {
			LOG.debug(e2.getMessage(), e2);
			focusIndexMethod = null;
		}
	}

	private ColumnProvider getColumnDefinition(TableColumn column) {
		if (column == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Every column created through createColumn carries its provider; a column without one
		// fails the assertion.
		ColumnProvider iv = (ColumnProvider)
				Assertions.assertNotNull(column.getData(DATA_COLUMN_DEFINITION));
		if (iv == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return iv;
	}

	private Map getColumnMap() {
		// Provider-to-column map over existing columns; providers without a column are absent.
		Map hashMap = new HashMap();
		for (TableColumn column: viewer.getTable().getColumns()) {
			hashMap.put(getColumnDefinition(column), column);
		}
		return hashMap;
	}

	private void applyColumnWidth(ColumnWidth ij) {
		if (ij == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ColumnProvider iv = findColumn(ij.getId());
		if (iv == null) {
			return;
		}
		TableColumn column = this.findTableColumn(iv);
		if (column == null) {
			return;
		}
		column.setWidth(ij.getWidth());
	}

	private ColumnProvider findColumn(String s) {
		if (s == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Linear search by title; the first provider with an equal title wins, hidden ones
		// included.
		for (ColumnProvider iv: (List<ColumnProvider>) this.columns) {
			if (s.equals(iv.getTitle())) {
				return iv;
			}
		}
		return null;
	}

	private void notifyUpdates() {
		for (UpdateCallback jz: (List<UpdateCallback>) updateListeners) {
			jz.onUpdate();
		}
	}

	/** Drops elements that are not contained in the viewer's input */
	private StructuredSelection toStructuredSelection(Collection collection) {
		// Uses the input directly when it is a Set, else copies it into a HashSet for lookups,
		// then keeps the requested elements found there in their given order. An empty result
		// returns null rather than an empty selection.
		Collection collection2 = (Collection) this.viewer.getInput();
		Set set = (collection2 instanceof Set ? ((Set) collection2)
				: new HashSet(collection2));
		List list = new ArrayList(collection.size());
		for (Object o: collection) {
			if (set.contains(o)) {
				list.add(o);
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		Object[] array = list.toArray();
		return new StructuredSelection(array);
	}

	private TableViewerColumn createColumn(ColumnProvider iv) {
		// Stores the provider in the column data for reverse lookup and applies the movable and
		// resizable settings; every column, initial or added later, goes through here.
		TableViewerColumn column = iv.createColumn(viewer, sorter);
		column.getColumn().setData(DATA_COLUMN_DEFINITION, iv);
		column.getColumn().setMoveable(movable);
		column.getColumn().setResizable(resizable);
		return column;
	}

	private void installMouseListeners() {
		Table table = this.viewer.getTable();
		table.addMouseMoveListener(new TableMouseMoveListener(this, table));
		table.addMouseTrackListener(new TableMouseTrackListener(this, table));
		table.addMouseListener(new TableMouseUpListener(this));
	}

	String getTextAt(int i, int i1) {
		Table table = this.viewer.getTable();
		// Takes table coordinates and passes the provider a point relative to the cell's top-left;
		// e.g. (130, 45) in a cell starting at (100, 40) passes (30, 5). Null when there is no
		// cell, no columns, a provider that is not a CellTextProvider, no element or no text.
		ViewerCell cell = this.viewer.getCell(new Point(i, i1));
		if (cell == null) {
			return null;
		}
		TableColumn[] columns = table.getColumns();
		if (columns.length == 0) {
			return null;
		}
		ColumnProvider iv = this
				.getColumnDefinition(columns[cell.getColumnIndex()]);
		if (iv instanceof CellTextProvider) {
			CellTextProvider ia = (CellTextProvider) iv;
			Object element = cell.getElement();
			if (element == null) {
				return null;
			}
			Rectangle bounds = cell.getBounds();
			String s = ia.getText(element,
					new Point(i - bounds.x, i1 - bounds.y));
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	private void installResizeGuard() {
		Table table1 = this.viewer.getTable();
		TableColumn column = table1.getColumn(0);
		// The user cannot resize column 0; a control listener built with the table and that column
		// reacts to table resizes instead.
		column.setResizable(false);
		table1.addControlListener(new ColumnResizeListener(this, table1, column));
	}

	private void installTableListeners(final Table table) {
		table.addDisposeListener(new WidgetDisposeListener(this));
		table.addListener(SWT.MenuDetect, new TableHeaderMenuListener(this, table));
	}

	void buildContextMenu(Table table) {
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Does nothing until getMenuHelper has created the header menu.
		if (this.headerMenu == null) {
			return;
		}
		// Rebuilds the menu from scratch: old items are disposed, visible names are added checked
		// and hidden names unchecked, all sharing one listener, then a separator and a copy item.
		MenuItem[] items = this.headerMenu.getItems();
		for (MenuItem menuItem: items) {
			menuItem.dispose();
		}
		ColumnMenuSelectionListener jn = new ColumnMenuSelectionListener(this, table);
		List c = this.menuHelper.getVisibleNames();
		for (String s: (List<String>) c) {
			addMenuItem(s, true, jn);
		}
		List d = this.menuHelper.getHiddenNames();
		for (String s2: (List<String>) d) {
			addMenuItem(s2, false, jn);
		}
		new MenuItem(this.headerMenu, SWT.SEPARATOR);
		MenuItem item = new MenuItem(this.headerMenu, SWT.PUSH);
		item.setText("Copy Selection In Column");
		item.addSelectionListener(new ColumnClickSelectionListener(this, table));
	}

	private void addMenuItem(String s, boolean b, SelectionListener listener) {
		MenuItem item = new MenuItem(this.headerMenu, SWT.CHECK);
		item.setText(s);
		item.setSelection(b);
		item.addSelectionListener(listener);
	}

	/** A checkbox column is only allowed as the first column */
	private boolean hasTreeColumn() {
		// Returns whether any provider is a CheckboxColumn, asserting only the first registered
		// one may be; e.g. [Checkbox, Name] passes and [Name, Checkbox] fails.
		boolean b = true;
		boolean b3 = false;
		for (ColumnProvider iv: (List<ColumnProvider>) columns) {
			if (iv instanceof CheckboxColumn) {
				Assertions.assertTrue(b);
				b3 = true;
			}
			b = false;
		}
		return b3;
	}

	final void packColumns() {
		if (singleColumn) {
			return;
		}
		Table table = viewer.getTable();
		// Lazy tables have the first rows filled with replace so pack has content to measure; e.g.
		// 12 items fill all 12, 500 items fill 50.
		if (lazy) {
			List list = getItems();
			int min = Math.min(50, list.size());
			for (int i = 0; i < min; ++i) {
				viewer.replace(list.get(i), i);
			}
		}
		// Redraw is suspended while columns resize and restored in finally even if pack throws.
		table.setRedraw(false);
		try {
			boolean first = true;
			for (TableColumn column : table.getColumns()) {
				column.pack();
				// On Windows the first column gets 5 pixels beyond its packed width.
				if (first && Platform.isWindows()) {
					column.setWidth(column.getWidth() + 5);
				}
				first = false;
			}
		} finally {
			table.setRedraw(true);
		}
	}

	final TableColumn findTableColumn(ColumnProvider iv) {
		if (iv == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		for (TableColumn column: viewer.getTable().getColumns()) {
			// Identity comparison; returns null for providers that have no column.
			if (getColumnDefinition(column) == iv) {
				return column;
			}
		}
		return null;
	}

	/**
	 * <p>Try to make table backgrounds alternating.
	 *
	 * <p>Uses internals of SWT's Cocoa implementation via reflection. */
	private void enableAlternatingRows(Table table) {
		try {
			// Reads the public view field of the Cocoa Table and calls the NSTableView method on
			// it through reflection; any failure is logged and the table stays as it was.
			Class c = table.getClass();
			Field field = c.getField("view");
			field.setAccessible(true);
			Object view = field.get(table);
			ClassLoader loader = c.getClassLoader();
			Class nsTableView = loader.loadClass("org.eclipse.swt.internal.cocoa.NSTableView");
			Method method = nsTableView.getDeclaredMethod("setUsesAlternatingRowBackgroundColors", boolean.class);
			method.invoke(view, true);
		} catch (Exception e) {
			LOG.error("Could not enable alternative row background colors", e);
		}
	}

	final void scheduleRefresh() {
		// Runs refresh listeners now, and on macOS also schedules a task holding this table to run
		// one second later.
		runRefreshListeners();
		if (Platform.isMac()) {
			timerTicks++;
			Display display = viewer.getTable().getDisplay();
			display.timerExec((1000 * 1), new DeferredRefreshTask(this));
		}
	}

	final void runRefreshListeners() {
		// Does nothing while an update is open.
		if (updateDepth > 0) {
			return;
		}
		// Iterates over a copy of the listener list
		for (Iterator iterator = new ArrayList(
				refreshListeners).iterator(); iterator.hasNext();) {
			// The copy lets a listener add or remove listeners during notification without a
			// ConcurrentModificationException.
			Notifiable jc = (Notifiable) iterator.next();
			jc.notifyChanged();
		}
	}
}
