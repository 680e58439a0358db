/*
 * Shows a branch table for tags with a name column, a status column and, only in svn mode, an
 * SvnBranch column. It is sorted by the name column, and the svn flag chooses its table key.
 */
package norterex;

final class TagWizardPage extends BranchTable {

  final BranchContext services;
  final boolean svn;

  TagWizardPage( boolean showLocal,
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
    table.addColumn( new BranchNameLabelProvider() );
    // Unlike in SwitchWizardPage, this runs between the name and status columns, so only the name
    // column exists at that point.
    BranchTable.openCommitDialog( table, services.getStatus(), svn );
    table.addColumn( new BranchStatusColumn() );
    if( svn ) {
      table.addColumn( new SvnBranchColumn() );
    }
  }

  @Override
  protected TableSortSpec[] createColumns() {
    return new TableSortSpec[] {
      new TableSortSpec( BranchNameLabelProvider.columnId, false )
    };
  }

  @Override
  protected TableKey getTableKey() {
    return services.getMessage( svn ? "git.branchManager.tag.svn" : "git.branchManager.tag.git" );
  }
}
