/*
 * Base for tables that list branch rows and keep the user's choice across reloads. createControl
 * builds the ColumnTable, with subclasses giving columns, sort state and a settings key, and it
 * must run before any method that uses table. reloadEntries is the data path: it stores all
 * entries, refreshes the name validator, remembers the chosen refs, filters the entries, sends the
 * kinds allowed by the show flags to the table and then restores or picks a selection. The table
 * is usable only while it is enabled and not busy.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public abstract class BranchTable {

   private static final Log LOG = LogFactory.getLog("norterex.branchmanager");
   private static final ColumnFormatter nodeConverter = new BranchEntryConverter();
   /**
    * In updateTable, showRemote admits branch refs, showTracked admits remote refs and showLocal
    * admits tags.
    */
   private final boolean showLocal;
   private final boolean showRemote;
   private final boolean showTracked;
   private final boolean autoSelect;
   private final BranchFilter2 filter;
   ColumnTable table;
   private ViewTable menuHandler;
   private boolean enabled = true;
   private boolean busy;
   /**
    * Stays true until the end of the first reloadEntries, the only call in which a row's own
    * preselected flag is used.
    */
   private boolean firstLoad = true;
   /**
    * All entries from the last reload, unfiltered; visibleEntries holds the subset that passed the
    * filter.
    */
   List entries = new ArrayList();
   private List visibleEntries = new ArrayList();
   /**
    * Starts with no names and no current branch, and is reset on each reload; callers keep this
    * same instance, so they see each update.
    */
   private final BranchNameValidator nameValidator = new BranchNameValidator(Collections.<String>emptyList(), null);


   @NotNull
   public static BranchTable createLocal(@NotNull BranchContext branchSource, boolean showTags) {
      BranchFilter2 filter = createFilter();
      LocalBranchTable branchTable = new LocalBranchTable(false, true, true, false, filter, branchSource, showTags);
      return branchTable;
   }

   @NotNull
   public static BranchTable createRemote(@NotNull BranchContext branchSource, boolean showTags) {
      TagOnlyFilter filter = new TagOnlyFilter();
      TagWizardPage branchTable = new TagWizardPage(true, true, true, false, filter, branchSource, showTags);
      return branchTable;
   }

   @NotNull
   public static BranchTable createFiltered(@NotNull BranchContext branchSource, BranchFilter2 filter, String tableKey) {
      return new FilteredBranchTable(true, true, false, false, filter, tableKey, branchSource);
   }

   @NotNull
   public static BranchTable createTracked(@NotNull BranchContext branchSource, boolean showTags) {
      BranchFilter2 branchFilter = createFilter();
      return new SwitchWizardPage(false, true, true, true, branchFilter, branchSource, showTags);
   }

   BranchTable(boolean showLocal, boolean showRemote, boolean showTracked, boolean autoSelect, BranchFilter2 filter) {
      this.showLocal = showLocal;
      this.showRemote = showRemote;
      this.showTracked = showTracked;
      this.autoSelect = autoSelect;
      this.filter = filter;
   }

   /**
    * Valid only for tables without checkboxes; checkbox tables expose their rows through
    * getItems.
    */
   public BranchItem getSelectedItem() {
      Assertions.assertTrue(!this.table.isCheckTable());
      return (BranchItem)this.table.getSingleSelectedElement();
   }

   public HeadState getSelectedBranch() {
      // Returns null when no row is selected; the check-table assertion of getSelectedItem applies
      // here as well.
      BranchItem entry = this.getSelectedItem();
      return entry != null?entry.getItem():null;
   }

   public List getItems() {
      // Checkbox tables report checked rows, other tables report selected rows.
      return this.table.isCheckTable()?this.table.getCheckedItems():this.table.getSelectedItems();
   }

   public List getBranches() {
      // Maps each row from getItems to its ref, keeping the order of getItems.
      List items = this.getItems();
      ArrayList result = new ArrayList();
      Iterator i = items.iterator();

      while(i.hasNext()) {
         BranchItem item = (BranchItem)i.next();
         result.add(item.getItem().getRef());
      }

      return result;
   }

   ViewTable getMenuHandler() {
      return this.menuHandler;
   }

   public void setContextMenu(@NotNull Menu menu) {
      this.table.setContextMenu(menu);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      // Acts only on a real change, so repeated calls do not refresh the table.
      if(this.enabled != enabled) {
         this.enabled = enabled;
         this.refreshEnabledState();
      }
   }

   public ViewAdapter createSelectionSource() {
      return new ViewAdapter(this);
   }

   /**
    * Order matters: configureTable adds the columns before create, the column state is set after
    * it, and the key is attached before the tree model is added. updateTable then shows whatever
    * visibleEntries holds, which is still empty before the first reload.
    */
   public Control createControl(int width, int height, Composite parent) {
      this.table = new ColumnTable(true, parent);
      this.configureTable(this.table);
      if(this.autoSelect) {
         this.table.enableThickLines();
      }

      this.table.setResizable2(false);
      this.table.setAutoPack(true);
      this.table.create(3, width, 100, height);
      this.table.setColumnState(this.createColumns());
      this.installDisposeListener();
      this.table.addHandler(this.createTreeModel(), false);
      this.menuHandler = new ViewTable(this.table);
      this.updateTable();
      return this.table.getControl();
   }

   public void addAction(BaseAction action) {
      this.table.addClickAction(action);
   }

   public void removeAction(BaseAction action) {
      this.table.removeClickAction(action);
   }

   public RowProvider createRowProvider() {
      return new SelectedRefSource(this);
   }

   public void setItemFilter(@NotNull Notifiable filter) {
      Assertions.assertTrue(!this.table.isCheckTable());
      this.table.addRefreshListener(filter);
   }

   public void setSelectionHandler(@NotNull CheckCallback selectionHandler) {
      Assertions.assertTrue(this.table.isCheckTable());
      this.table.addCheckListener(selectionHandler);
   }

   public void refresh() {
      this.reloadEntries(this.entries);
   }

   public boolean hasRows() {
      return this.table.isDisposed2();
   }

   /**
    * Walks all entries, not just the visible ones, and keeps non-hidden ones that are neither tags
    * nor remote heads; remote branches that are not heads stay in the result.
    */
   public List getActionableBranches() {
      ArrayList result = new ArrayList();
      Iterator i = this.entries.iterator();

      while(i.hasNext()) {
         BranchItem entry = (BranchItem)i.next();
         if(!entry.isHidden()) {
            HeadState branch = entry.getItem();
            GitRef ref = branch.getRef();
            if(!ref.isTag() && !ref.isRemoteHead()) {
               result.add(branch);
            }
         }
      }

      return result;
   }

   /**
    * A validator for new local branch names, kept up to date with the entries as they load: the
    * names of non-hidden local branches are taken, and the tracked entry's branch is the current one.
    */
   public BranchNameValidator getNameValidator() {
      return this.nameValidator;
   }

   /**
    * Taken names are the short names of non-hidden branch refs. The current name comes from the
    * first tracked entry, hidden or not. For example, with main tracked, feature, and a hidden
    * old, names are main and feature and current is main.
    */
   private void updateNameValidator() {
      ArrayList names = new ArrayList();
      String current = null;
      Iterator i = this.entries.iterator();

      while(i.hasNext()) {
         BranchItem entry = (BranchItem)i.next();
         GitRef ref = entry.getItem().getRef();
         if(!entry.isHidden() && ref.isBranch()) {
            names.add(ref.getShortName());
         }

         if(current == null && entry.isTracked()) {
            current = ref.getShortName();
         }
      }

      this.nameValidator.reset(names, current);
   }

   private ToggleComponentFactory createTreeModel() {
      return new RefLabelProvider(this, true);
   }

   protected abstract TableSortSpec[] createColumns();

   protected abstract void configureTable(ColumnTable table);

   protected abstract TableKey getTableKey();

   void setBusy(boolean busy) {
      // Must be called on the SWT thread. While busy, the parent shows a system cursor; when done,
      // the cursor is set back to null.
      SwtThread.checkSwtThread();
      if(this.busy != busy) {
         this.busy = busy;
         this.table.getControl().getParent().setCursor(busy?this.table.getControl().getDisplay().getSystemCursor(1):null);
         this.refreshEnabledState();
      }

   }

   void reloadEntries(@NotNull List entries) {
      if(LOG.isDebugEnabled()) {
         LOG.debug("Settings entries: " + entries);
      }

      // Copied, so later changes to the caller's list do not reach the table.
      this.entries = new ArrayList(entries);
      this.updateNameValidator();
      // The old visible rows are saved before visibleEntries is replaced, for the added or removed
      // comparison below.
      List oldEntries = new ArrayList(this.visibleEntries);
      Set selectedBranches = new HashSet();
      // The chosen refs are read while the old rows are still in the table, before updateTable
      // refills it.
      Iterator newEntries = this.getItems().iterator();

      while(newEntries.hasNext()) {
         BranchItem chosenRow = (BranchItem)newEntries.next();
         selectedBranches.add(chosenRow.getItem().getRef());
      }

      this.visibleEntries = this.filter.filter(entries);
      this.updateTable();
      // restore the previous selection; on first load select the preselected row
      List chosenRows = new ArrayList();
      Iterator i = this.table.getSortedItems().iterator();

      while(i.hasNext()) {
         BranchItem row = (BranchItem)i.next();
         // The preselected flag counts only on the first load and only when nothing was chosen
         // before; break keeps just the first such row.
         if(selectedBranches.isEmpty() && this.firstLoad && row.isSelected()) {
            chosenRows.add(row);
            break;
         }

         // Matching by ref finds a row chosen before the reload again, even though its BranchItem
         // is a new object.
         if(selectedBranches.contains(row.getItem().getRef())) {
            chosenRows.add(row);
         }
      }

      // otherwise select a single added or removed entry
      if(chosenRows.isEmpty()) {
         // Compares the new visible entries with the old visible ones. The added rows are kept only when
         // exactly one entry was added or exactly one was removed. For example, A,B,C to A,B,C,D
         // selects D, while A,B,C to A,B selects nothing.
         chosenRows = new ArrayList(this.visibleEntries);
         chosenRows.removeAll(oldEntries);
         // Removed rows are counted against all new entries, not the visible ones, so a row that
         // is only filtered out does not count as removed.
         oldEntries.removeAll(entries);
         // If one entry is removed and none is added, chosenRows is already empty, so nothing is
         // selected.
         if(chosenRows.size() != 1 && oldEntries.size() != 1) {
            chosenRows.clear();
         }
      }

      if(chosenRows.size() > 0) {
         this.table.addToSelection(chosenRows);
      }

      Control control = this.table.getTableControl();
      // Focus is taken only while the table control is enabled.
      if(control.isEnabled()) {
         control.setFocus();
      }

      // Cleared even when the reload produced no rows.
      this.firstLoad = false;
   }

   private void installDisposeListener() {
      // The key from the subclass is attached here, and the dispose listener detaches it later.
      TableKey key = this.getTableKey();
      this.table.attach(key);
      Control control = this.table.getControl();
      control.addDisposeListener(new BranchTableDisposeListener(this, control, key));
   }

   private void refreshEnabledState() {
      this.table.setEnabled(this.enabled && !this.busy);
   }

   /**
    * Each check adds on its own, in visibleEntries order, and the table's items are replaced as a
    * whole.
    */
   private void updateTable() {
      ArrayList items = new ArrayList();
      Iterator i = this.visibleEntries.iterator();

      while(i.hasNext()) {
         BranchItem entry = (BranchItem)i.next();
         GitRef ref = entry.getItem().getRef();
         if(ref.isBranch() && this.showRemote) {
            items.add(entry);
         }

         if(ref.isRemote() && this.showTracked) {
            items.add(entry);
         }

         if(ref.isTag() && this.showLocal) {
            items.add(entry);
         }
      }

      if(LOG.isDebugEnabled()) {
         LOG.debug("Updating table with: " + items);
      }

      this.table.setItems(items);
   }

   /**
    * Adds commit-info columns that read each row through nodeConverter. Date, author, message and
    * revision columns start hidden, and addExtraColumns gets gitRepository.
    */
   static void openCommitDialog(ColumnTable table, ColumnContext status, boolean gitRepository) {
      String columnTitle = "Commit Message";
      ColumnVisibility columnVisibilityhelper = new ColumnVisibility(table, status, columnTitle, nodeConverter);
      columnVisibilityhelper.setVisible(ColumnVisibility.dateKey, false);
      columnVisibilityhelper.setVisible(ColumnTitles.getAuthorTitle(), false);
      columnVisibilityhelper.setVisible(columnTitle, false);
      columnVisibilityhelper.setVisible(ColumnTitles.getSvnRevTitle(), false);
      columnVisibilityhelper.addBaseColumns(true);
      columnVisibilityhelper.addExtraColumns(gitRepository);
   }

   @NotNull
   private static BranchFilter2 createFilter() {
      return new TrackedRemoteBranchFilter();
   }

   @NotNull
   static Set collectTrackedRemoteBranches(@NotNull List entries) {
      if(!Settings.getBoolean("git.hideTrackedRemoteBranches", true)) {
         return Collections.emptySet();
      } else {
         HashSet trackedRemotes = new HashSet();
         Iterator rowIterator = entries.iterator();

         while(rowIterator.hasNext()) {
            BranchItem row = (BranchItem)rowIterator.next();
            GitRef trackingRef = row.getRef();
            if(row.getItem().getRef().isBranch() && trackingRef != null && trackingRef.isRemote()) {
               trackedRemotes.add(trackingRef);
            }
         }

         return trackedRemotes;
      }
   }
}
