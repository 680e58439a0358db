/*
 * Branch table with one branch-name column and a sort spec on that column; its settings key is
 * looked up through the branch context, and the filter and show flags go unchanged to BranchTable.
 */
package norterex;

/**
 * Branch table whose rows come from a caller-supplied filter and whose settings are kept under a
 * caller-supplied table key.
 */
final class FilteredBranchTable extends BranchTable {

   final String tableKey;
   final BranchContext branchSource;


   FilteredBranchTable(boolean showLocal, boolean showRemote, boolean showTracked, boolean autoSelect, BranchFilter2 filter, String tableKey, BranchContext branchSource) {
      super(showLocal, showRemote, showTracked, autoSelect, filter);
      this.tableKey = tableKey;
      this.branchSource = branchSource;
   }

   @Override
   protected void configureTable(ColumnTable table) {
      table.addColumn(new BranchNameLabelProvider());
      BranchTable.openCommitDialog(table, this.branchSource.getStatus(), false);
   }

   @Override
   protected TableSortSpec[] createColumns() {
      // Names the column id of the provider that configureTable adds.
      return new TableSortSpec[]{new TableSortSpec(BranchNameLabelProvider.columnId, false)};
   }

   @Override
   protected TableKey getTableKey() {
      // Looked up on each call rather than stored at construction.
      return this.branchSource.getMessage(this.tableKey);
   }
}
