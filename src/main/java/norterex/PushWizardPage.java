/*
 * Shows a branch table for pushing to one remote. It has a local branch column, a tracked-branch
 * column named for remoteName and a status column, is sorted by the branch name column, and takes
 * its table key from the context.
 */
package norterex;

final class PushWizardPage extends BranchTable {

  final String remoteName;
  final BranchContext services;

  PushWizardPage( boolean showLocal,
                  boolean showRemote,
                  boolean checkboxEmphasisSelection,
                  boolean duplicateShortBranches,
                  BranchFilter2 defaultFilter,
                  String remoteName,
                  BranchContext context )
  {
    super( showLocal, showRemote, checkboxEmphasisSelection, duplicateShortBranches, defaultFilter );
    this.remoteName = remoteName;
    this.services = context;
  }

  @Override
  protected void configureTable( ColumnTable table ) {
    table.addColumn( LocalBranchColumnBase.createLocalBranchColumn() );
    table.addColumn( RemoteOrTrackedBranchColumnBase.createNamedRemoteOrTrackedColumn( remoteName ) );
    table.addColumn( new BranchStatusColumn() );
  }

  @Override
  protected TableSortSpec[] createColumns() {
    return new TableSortSpec[] {
      new TableSortSpec( BranchNameLabelProvider.columnId, false )
    };
  }

  @Override
  protected TableKey getTableKey() {
    // The key is git.push whichever remote is shown, so every push table shares it.
    return services.getMessage( "git.push" );
  }

}
