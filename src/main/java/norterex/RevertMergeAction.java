package norterex;

import java.util.List;

/**
 * Reverse-merges the selected commit into the working tree by queuing a ReverseMergeTask. For a
 * merge commit the user first picks the parent whose side is kept.
 */
final class RevertMergeAction extends CommitSelectionAction {

  private final RepositoryContext2 view;

  public RevertMergeAction( CommitSelection commitSelection,
                            RepositoryContext2 view )
  {
    super( commitSelection );
    this.view = view;

    commitSelection.add( this );
  }

  /**
   * Enabled when exactly one commit is selected.
   */
  @Override
  protected boolean isEnabledFor( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( !super.isEnabledFor( commitSelection ) ) {
      return false;
    }
    return commitSelection.getSelectedCommits( false ).size() == 1;
  }

  @Override
  protected void openFor( Object selection ) {
    runReverseMerge( (CommitSelection)selection );
  }

  protected void runReverseMerge( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    List<CommitEntry> commits = commitSelection.getSelectedCommits( false );
    // The entry is cast to RefView, whose getStashes is the commit's parent list.
    RefView ref = (RefView)commits.get( 0 );
    List<RefView> parents = ref.getStashes();
    Integer selectedParent = null;
    // Only a merge commit needs the parent whose changes are undone.
    if( parents.size() > 1 ) {
      String details = "Select the merge commit's parent to determine the branch whose changes should be kept in the Working Tree.";
      ParentSelectionDialog parentDlg
        = new ParentSelectionDialog( "Reverse-Merge",
                                     "Reverse-Merge",
                                     details,
                                     null,
                                     "Reverse-Merge",
                                     parents,
                                     view.getProgressMonitor() );
      if( !parentDlg.open() ) {
        return;
      }
      selectedParent = parentDlg.getSelectedParent();
    }
    ReverseMergeTask task
      = new ReverseMergeTask( commitSelection.getRepository(), ref.getCommit(), selectedParent );
    view.getTaskQueue().submit( task, new JobLabel( "Reverse-Merge" ) );
  }
}
