package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Deletes the local branches and tags at the selected commit of a log window, after the user has
 * confirmed the list. The current branch is never offered.
 */
final class DeleteTagBranchAction extends CommitSelectionAction
{
  private final RepositoryContext2 view;

  public DeleteTagBranchAction( CommitSelection commitSelection,
                                RepositoryContext2 view )
  {
    super( commitSelection );
    this.view = view;

    commitSelection.add( this );
  }

  /**
   * Enabled only when the selected commit has a branch or tag that can be deleted.
   */
  @Override
  protected boolean isEnabledFor( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( !super.isEnabledFor( commitSelection ) ) {
      return false;
    }
    return !getDeletableRefs( commitSelection ).isEmpty();
  }

  @Override
  protected void openFor( Object selection ) {
    CommitSelection commitSelection = ( CommitSelection )selection;
    List refs = getDeletableRefs( commitSelection );
    StringBuilder names = new StringBuilder();
    for( Iterator i = refs.iterator(); i.hasNext(); ) {
      RefEntry ref = ( RefEntry )i.next();
      names.append( ref.isTag() ? "tag '" : "branch '" ).append( ref.getName() ).append( "'" );
      if( i.hasNext() ) {
        names.append( ", " );
      }
    }
    // Cancelling deletes nothing.
    if( !ErrorReporter.confirm( "Delete",
                                "Do you want to delete " + names + "?",
                                "The deletion cannot be undone.",
                                "Delete",
                                true,
                                view.getProgressMonitor() ) ) {
      return;
    }
    RepositoryPath repository = commitSelection.getRepository();
    for( Iterator i = refs.iterator(); i.hasNext(); ) {
      RefEntry ref = ( RefEntry )i.next();
      RepositoryTask operation = ref.isTag()
        ? ( RepositoryTask )new DeleteTagOperation( repository, ref.getRef().getShortName() )
        : new DeleteBranchOperation( repository, ref.getRef() );
      view.getTaskQueue().submit( operation, new JobLabel( "Delete" ) );
    }
  }

  /**
   * The tags and the local branches other than the current one at the selected commit.
   */
  private static List getDeletableRefs( CommitSelection commitSelection ) {
    List result = new ArrayList();
    CommitEntry entry = commitSelection.getSelectedRef( false );
    if( !( entry instanceof RefView ) ) {
      return result;
    }
    for( Iterator i = ( ( RefView )entry ).getRefs().iterator(); i.hasNext(); ) {
      RefEntry ref = ( RefEntry )i.next();
      if( ref.getRef() == null ) {
        continue;
      }
      if( ref.isTag() || ( ref.isLocalBranch() && !ref.isCurrentBranch() ) ) {
        result.add( ref );
      }
    }
    return result;
  }
}
