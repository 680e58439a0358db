/*
 * Builds the filterable table for the ref view and decides which rows match a search.
 * createControl adds the columns and wires the message renderer to a RefLaneProvider. It seeds the
 * selection from the default when the selection is empty, then attaches it to the table;
 * TableDisposeListener2 detaches it again on dispose. Matching checks branch, then user, then
 * message, each only while its toggle key in the filter state is true. bindActions registers a
 * toggle for each of those three keys.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class RefTablePanel extends ItemPanel {

   private final FilterService searchModel;

   /**
    * Package-visible so TableDisposeListener2 can detach it from the table.
    */
   final RootView selection;

   private final RootView defaultSelection;

   public RefTablePanel(final FilterState filter, final FilterService searchModel, final RootView selection, final RootView defaultSelection) {
      super(filter);
      if (filter == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (searchModel == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
      if (selection == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      }
      if (defaultSelection == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      }

      this.searchModel = searchModel;
      this.selection = selection;
      this.defaultSelection = defaultSelection;
   }

   /**
    * Rows without a changeset never match. The first enabled field that matches decides, so later
    * fields are not checked. Example: with branch off and user on, a matching user returns true
    * without checking the message.
    */
   protected boolean matchesFilter(final NodeWrapper node, final FilterPattern pattern, final FilterState _filter) {

      if (node == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (pattern == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
      if (_filter == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      }

      final ChangesetInfo2 commit = node.getRevision();

      return commit == null ? false : (_filter.getBoolean("branch") && CommitFilter.matches(commit.getBranch(), pattern) ? true : (_filter.getBoolean("user") && CommitFilter.matches(commit.getUser(), pattern) ? true : _filter.getBoolean("message") && CommitFilter.matches(commit.getMessage(), pattern)));
   }

   /**
    * parent is required; updatable may be null, in which case no paint or update listeners are
    * added.
    */
   public Control createControl(final Updatable updatable, final Composite parent, final SelectionFallback listener) {

      if (parent == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }

      final RefLaneProvider rowSource = new RefLaneProvider(this);
      final CommitMessageRenderer logRender = new CommitMessageRenderer(rowSource, new GraphSettings(new RefColors()));

      final ColumnTable table = new ColumnTable(false, parent);
      attach(table, logRender);
      table.setAutoPack(false);

      table.addColumn(new BranchColumn());
      table.addColumn(new RevisionColumn());
      table.addColumn(logRender);

      table.addColumn(new AuthorColumn2());
      table.addColumn(new EmailColumn(), false);
      table.addColumn(new DateColumn3(searchModel.getFilters()));
      table.addColumn(new NameColumn4(), false);

      table.openAt(new Point(200, 100), new Point(450, 250));

      logRender.attach(table);

      table.addHandler(LogColumnsFactory.create());
      CommitMessageRenderer.installRepaintListener(table);
      CommitMessageRenderer.install(table, rowSource, "A list of all tags and branches can be found in the Details tool window.");
      CommitSelector.install(table, listener);

      // Only an empty selection is replaced by the default, so an existing selection is kept.
      if (selection.getValues().isEmpty()) {
         selection.copyFrom(defaultSelection);
      }

      table.attach(selection);
      // Pairs with the attach above; on disposal the selection is detached from this table.
      table.getControl().addDisposeListener(new TableDisposeListener2(this, table));

      if (updatable != null) {
         table.addPaintListener(updatable);
         // CloseCallback passes each table update on to updatable.
         table.addUpdateListener(new CloseCallback(this, updatable));
      }

      return table.getControl();
   }

   @Override
   protected void bindActions(final CommitFilter filter, final FilterState bar) {

      if (filter == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (bar == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }

      filter.addItem(new FilterToggleItem("Branch", "branch", true, bar, filter));
      filter.addItem(new FilterToggleItem("Message", "message", true, bar, filter));
      filter.addItem(new FilterToggleItem("User", "user", true, bar, filter));
   }

   @Override
   protected boolean includeItem(final ListItem2 item, final FilterPattern pattern, final FilterState _filter) {
      return matchesFilter((NodeWrapper) item, pattern, _filter);
   }

}
