/*
 * Offers a check-out of the single commit reference selected in a commit selection. The
 * constructor adds the action to that selection, and both isApplicable overloads cast their
 * argument to CommitSelection and defer to isEnabledFor. openFor hands the selection to
 * runCheckOut, which builds a CheckOutSpec from the selected reference, branch name, tracking
 * option and the view's progress monitor, then queues a CheckOutJob on the view's task queue under
 * a "Check Out" label.
 */
package norterex;

/**
 * Invokes the "Check Out" command.
 */
final class CheckOutCommitAction extends CommitSelectionAction
{
  private final RepositoryContext2 view;

  public CheckOutCommitAction( CommitSelection commitSelection,
                               RepositoryContext2 view )
  {
    super( commitSelection );
    this.view = view;
    
    commitSelection.add( this );
  }
  
  protected boolean isEnabledFor( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( !super.isEnabledFor( commitSelection ) ) {
      return false;
    }
    // Enabled only when the superclass check passes and getSelectedRef(false) yields a reference;
    // runCheckOut repeats the same call with the same flag and passes the result through
    // Assertions.notNull.
    CommitEntry selectedRef = commitSelection.getSelectedRef( false );
    return selectedRef != null;
  }

  @Override
  protected void openFor( Object selection ) {
    runCheckOut((CommitSelection) selection);
  }

  protected void runCheckOut( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    CommitEntry checkedOutCommit 
      = Assertions.notNull( commitSelection.getSelectedRef( false ) );
    CheckOutSpec spec 
      = CheckOutSpec.create( checkedOutCommit, 
                             commitSelection.getBranchName(), 
                             commitSelection.getTrackingOption(), 
                             view.getProgressMonitor() );
    
    // A null spec from CheckOutSpec.create ends the action with no job queued.
    if( spec == null ) {
      return;
    }
    JobLabel label = new JobLabel( "Check Out" );
    view.getTaskQueue().submit( new CheckOutJob( commitSelection.getRepository(), spec, false ), label );
  }

  @Override
  protected boolean isApplicable(ObservableToggle element) {
    return isEnabledFor((CommitSelection) element);
  }

  @Override
  protected boolean isApplicable(Object selection) {
    return isEnabledFor((CommitSelection) selection);
  }
}
