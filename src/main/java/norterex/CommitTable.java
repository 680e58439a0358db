package norterex;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commit table of the Git log window: a virtual table of CommitItem rows with the graph and
 * message, author, date and id columns, filtered by message, author and id toggles. The active
 * coloring of the graph is its branch filter; the commits of the selected rows are the marked
 * commits the branch coloring groups by.
 */
final class CommitTable extends ItemPanel implements ColoringSettings {

	@NotNull
	private final ColumnContext appearance;
	@NotNull
	private final TableKey columnState;
	@NotNull
	private final GraphSettings graphSettings;
	private final List filterListeners = new ArrayList();
	private final List selectionListeners = new ArrayList();
	private final List updateCallbacks = new ArrayList();
	private RefLinks refLinks;
	private CommitFilter filterField;
	/**
	 * The anchor commits set from a selection; null until the first anchor is set.
	 */
	private List anchorCommits;

	/**
	 * hasRemotes and limited are passed by both log windows; the rows are drawn the same either way.
	 */
	public CommitTable(@NotNull FilterState filter, @NotNull ColumnContext appearance, @NotNull TableKey columnState, @NotNull GraphSettings graphSettings, boolean hasRemotes, boolean limited) {
		super(filter);
		if (filter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (appearance == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (columnState == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (graphSettings == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.appearance = appearance;
		this.columnState = columnState;
		this.graphSettings = graphSettings;
	}

	/**
	 * Builds the table. listener is told about typed commit names no row has; updatable is told when
	 * the table is scrolled near the rows not loaded yet.
	 */
	public Control createTable(@Nullable SelectionFallback listener, @Nullable Updatable updatable, @NotNull Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		LaneProvider lanes = new CommitRefLanes();
		CommitMessageRenderer renderer = new CommitMessageRenderer(lanes, graphSettings);
		ColumnTable table = new ColumnTable(false, parent);
		attach(table, renderer);
		table.setAutoPack(false);

		table.addColumn(renderer);
		table.addColumn(new AuthorColumn());
		table.addColumn(new CommitDateColumn2(appearance));
		table.addColumn(new IdColumn());

		table.openAt(new Point(200, 100), new Point(450, 250));
		renderer.attach(table);

		CommitMessageRenderer.installRepaintListener(table);
		CommitMessageRenderer.install(table, lanes, "All branches and tags can be found in the Details tool window.");
		CommitSelector.install(table, listener);

		table.attach(columnState);
		table.getControl().addDisposeListener(new ColumnStateDetacher(table, columnState));

		table.addRefreshListener(new SelectionNotifier(this));
		table.addUpdateListener(new UpdateNotifier(this));
		if (updatable != null) {
			table.addPaintListener(updatable);
		}

		return table.getControl();
	}

	public Control getTableControl() {
		return getControl();
	}

	/**
	 * The filter text field; created with the first call, after the table.
	 */
	@NotNull
	public CommitFilter getFilterField() {
		if (filterField == null) {
			filterField = createMenuBinding();
		}
		return filterField;
	}

	public void setDefaultAction(@NotNull BaseAction action) {
		addListener(action);
	}

	public void setContextMenu(Menu menu) {
		setMenu(menu);
	}

	public void addChangeListener(@NotNull UpdateCallback callback) {
		addRenderer(callback);
	}

	public void addSelectionListener(@NotNull Notifiable listener) {
		setSorter(listener);
	}

	/**
	 * All rows, in table order.
	 */
	@NotNull
	public List getEntries() {
		return getItems();
	}

	/**
	 * The graph nodes of the selected rows.
	 */
	@NotNull
	public List getSelection() {
		List nodes = new ArrayList();
		for (Iterator it = getSelectedItems().iterator(); it.hasNext();) {
			nodes.add(((CommitRow) it.next()).getCommit());
		}
		return nodes;
	}

	public void setSortOrder(@NotNull RefLinks refLinks) {
		this.refLinks = refLinks;
	}

	public RefLinks getRefLinks() {
		return refLinks;
	}

	public GraphRenderer getDefaultRenderer() {
		return graphSettings;
	}

	/**
	 * Paints the graph with the given coloring and tells the filter listeners.
	 */
	public void setActive(GraphRenderer renderer) {
		setHandler(renderer);
		invalidate();
		for (Iterator it = new ArrayList(filterListeners).iterator(); it.hasNext();) {
			((ObjectListener) it.next()).accept(renderer);
		}
	}

	public void addListener(ObjectListener listener) {
		filterListeners.add(listener);
	}

	public void addUpdateCallback(UpdateCallback callback) {
		updateCallbacks.add(callback);
	}

	public void addSelectionListener(ObjectListener listener) {
		selectionListeners.add(listener);
	}

	/**
	 * The commits of the selected rows become the anchor the branch coloring groups by, and the
	 * coloring is told.
	 */
	public void setAnchorCommits() {
		anchorCommits = getSelectedCommitIds();
		fireSelectionChanged();
	}

	/**
	 * The anchor commits once an anchor is set, else the commit ids of the selected rows; null when
	 * there are none.
	 */
	public List getMarkedCommits() {
		return anchorCommits != null ? anchorCommits : getSelectedCommitIds();
	}

	private List getSelectedCommitIds() {
		List commits = new ArrayList();
		for (Iterator it = getSelectedItems().iterator(); it.hasNext();) {
			commits.add(((CommitRow) it.next()).getCommit().getId());
		}
		return commits.isEmpty() ? null : commits;
	}

	public List getNodes() {
		List nodes = new ArrayList();
		for (Iterator it = getItems().iterator(); it.hasNext();) {
			nodes.add(new RowInfo((CommitRow) it.next()));
		}
		return nodes;
	}

	@Override
	protected boolean includeItem(ListItem2 item, @NotNull FilterPattern pattern, @NotNull FilterState context) {
		CommitInfo info = infoOf(item);
		if (info == null) {
			return false;
		}
		return context.getBoolean("message") && CommitFilter.matches(info.getMessage(), pattern)
				|| context.getBoolean("author") && CommitFilter.matches(info.getAuthorName(), pattern)
				|| context.getBoolean("id") && CommitFilter.matches(info.getLabel().getText(), pattern);
	}

	@Override
	protected void bindActions(@NotNull CommitFilter menu, @NotNull FilterState context) {
		// These keys must match those read in includeItem.
		menu.addItem(new FilterToggleItem("Message", "message", true, context, menu));
		menu.addItem(new FilterToggleItem("Author", "author", true, context, menu));
		menu.addItem(new FilterToggleItem("ID", "id", true, context, menu));
	}

	void fireSelectionChanged() {
		List selection = getSelectedItems();
		for (Iterator it = new ArrayList(selectionListeners).iterator(); it.hasNext();) {
			((ObjectListener) it.next()).accept(selection);
		}
	}

	void fireUpdated() {
		for (Iterator it = new ArrayList(updateCallbacks).iterator(); it.hasNext();) {
			((UpdateCallback) it.next()).onUpdate();
		}
	}

	private static CommitInfo infoOf(Object row) {
		return (CommitInfo) ((CommitRow) row).getCommit().getRef();
	}

	private static final class AuthorColumn extends ColumnRenderer<CommitRow> {
		AuthorColumn() {
			super("Author");
		}

		@Override
		public String getText(CommitRow item) {
			CommitInfo info = infoOf(item);
			return info != null ? info.getAuthorName() : "";
		}
	}

	private static final class CommitDateColumn2 extends DateColumnBase {
		CommitDateColumn2(ColumnContext context) {
			super("Date", context);
		}

		@Override
		protected Date getDate(Object item) {
			CommitInfo info = infoOf(item);
			return info != null ? info.getAuthorDate() : null;
		}
	}

	private static final class IdColumn extends ColumnRenderer<CommitRow> {
		IdColumn() {
			super("ID");
		}

		@Override
		public String getText(CommitRow item) {
			Label2 id = item.getCommit().getId();
			return id != null ? id.getText() : "";
		}
	}

	/**
	 * A row as the branch coloring reads it.
	 */
	private static final class RowInfo implements GraphNodeInfo, CommitEntry {
		private final CommitRow row;

		RowInfo(CommitRow row) {
			this.row = row;
		}

		public boolean isStash() {
			return ((GraphNode) row.getNode()).isStash();
		}

		public CommitEntry getCommitNode() {
			return this;
		}

		public CommitLayout getLayout() {
			return row.getNode();
		}

		public Label2 getCommit() {
			return row.getCommit().getId();
		}
	}

	private static final class SelectionNotifier implements Notifiable {
		private final CommitTable owner;

		SelectionNotifier(CommitTable owner) {
			this.owner = owner;
		}

		public void notifyChanged() {
			owner.fireSelectionChanged();
		}
	}

	private static final class UpdateNotifier implements UpdateCallback {
		private final CommitTable owner;

		UpdateNotifier(CommitTable owner) {
			this.owner = owner;
		}

		public void onUpdate() {
			owner.fireUpdated();
		}
	}

	private static final class ColumnStateDetacher implements org.eclipse.swt.events.DisposeListener {
		private final ColumnTable table;
		private final TableKey columnState;

		ColumnStateDetacher(ColumnTable table, TableKey columnState) {
			this.table = table;
			this.columnState = columnState;
		}

		public void widgetDisposed(org.eclipse.swt.events.DisposeEvent e) {
			table.detach(columnState);
		}
	}
}
