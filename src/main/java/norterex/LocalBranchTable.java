/*
 * Branch table whose columns show the local branch, its remote or tracked branch and a status. Two
 * full-name columns are added with false, and the commit columns follow. includeTags adds an SVN
 * branch column and chooses a different settings key. createColumns gives the local and remote or
 * tracked column names for the table's column state.
 */
package norterex;

final class LocalBranchTable extends BranchTable {

   final BranchContext branchSource;
   final boolean includeTags;


   LocalBranchTable(boolean showLocal, boolean showRemote, boolean showTracked, boolean autoSelect, BranchFilter2 filter, BranchContext branchSource, boolean includeTags) {
      super(showLocal, showRemote, showTracked, autoSelect, filter);
      this.branchSource = branchSource;
      this.includeTags = includeTags;
   }

   @Override
   protected void configureTable(ColumnTable table) {
      table.addColumn(LocalBranchColumnBase.createLocalBranchColumn());
      table.addColumn(RemoteOrTrackedBranchColumnBase.createRemoteOrTrackedColumn());
      table.addColumn(new BranchStatusColumn());
      table.addColumn(LocalBranchColumnBase.createFullLocalBranchColumn(), false);
      table.addColumn(RemoteOrTrackedBranchColumnBase.createFullRemoteOrTrackedColumn(), false);
      BranchTable.openCommitDialog(table, this.branchSource.getStatus(), this.includeTags);
      if(this.includeTags) {
         table.addColumn(new SvnBranchColumn());
      }

   }

   @Override
   protected TableSortSpec[] createColumns() {
      TableSortSpec[] result = new TableSortSpec[]{new TableSortSpec("Local Branch", false), new TableSortSpec("Remote or Tracked Branch", false)};
      return result;
   }

   @Override
   protected TableKey getTableKey() {
      // Tables with and without the SVN column get their keys from different message ids, so each
      // keeps its own stored table settings.
      String id = this.includeTags?"git.branchManager.branch.svn":"git.branchManager.branch.git";
      return this.branchSource.getMessage(id);
   }
}
