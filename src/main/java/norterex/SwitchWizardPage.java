/*
 * Shows a branch table for switching branches. It has local, remote-or-tracked and status columns,
 * plus full-name variants of the first two added with a false flag, and is sorted by the local
 * column, then the remote one. The svn flag selects both the commit dialog setup and the table
 * key.
 */
package norterex;

final class SwitchWizardPage extends BranchTable {
  
  final BranchContext services;
  final boolean svn;

  SwitchWizardPage( boolean showLocal,
                    boolean showRemote,
                    boolean checkboxEmphasisSelection,
                    boolean duplicateShortBranches,
                    BranchFilter2 defaultFilter,
                    BranchContext context,
                    boolean svn )
  {
    super( showLocal, showRemote, checkboxEmphasisSelection, duplicateShortBranches, defaultFilter );
    this.services = context;
    this.svn = svn;
  }

  @Override
  protected void configureTable( ColumnTable table ) {
    table.addColumn( LocalBranchColumnBase.createLocalBranchColumn() );
    table.addColumn( RemoteOrTrackedBranchColumnBase.createRemoteOrTrackedColumn() );
    table.addColumn( new BranchStatusColumn() );
    table.addColumn( LocalBranchColumnBase.createFullLocalBranchColumn(), false );
    table.addColumn( RemoteOrTrackedBranchColumnBase.createFullRemoteOrTrackedColumn(), false );
    // This runs after all columns are added, with the status service from the context.
    BranchTable.openCommitDialog( table, services.getStatus(), svn );
  }

  @Override
  protected TableSortSpec[] createColumns() {
    return new TableSortSpec[] {
      new TableSortSpec( "Local Branch", false ),
      new TableSortSpec( "Remote or Tracked Branch", false )
    };
  }

  @Override
  protected TableKey getTableKey() {
    // When svn is true the key is git.switch.svn, otherwise git.switch.git, so the two modes keep
    // separate table keys.
    return services.getMessage( svn ? "git.switch.svn" : "git.switch.git" );
  }

}
