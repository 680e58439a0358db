/*
 * Cherry-picks the selected commits into the working tree after a chain of checks and prompts.
 * runCherryPick validates the commits, asks for confirmation when mergeAllowed is set and any
 * commit is unpushed, then takes one of three paths: several commits, a single commit answered
 * through askMergeMode, or a merge commit whose parent the user picks in a ParentSelectionDialog.
 * When mergeAllowed is set, each chosen id must also pass MergePropertyLossChecker. Only then is a
 * CherryPickTask submitted to the view's task queue with the listener. Enablement needs at least
 * one selected commit.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class CherryPickAction extends CommitSelectionAction {

  /**
   * Gates the unpushed-commit confirmation and the property-loss check; when true, a single merge
   * commit skips the parent dialog and goes through askMergeMode like any other commit.
   */
  private final boolean mergeAllowed;
  private final RepositoryFilter tree;
  private final DetailsSettings commitOptions;
  private final RepositoryContext2 view;
  private final OutputSink listener;

  public CherryPickAction( CommitSelection commitSelection, 
                           boolean mergeAllowed, 
                           RepositoryFilter tree, 
                           DetailsSettings commitOptions, 
                           RepositoryContext2 view, 
                           OutputSink listener )
  {
    super( commitSelection );
    // Only the listener is checked for null; the other arguments are stored as given.
    if( listener == null ) {
      throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );
    }
    this.mergeAllowed = mergeAllowed;
    this.tree = tree;
    this.commitOptions = commitOptions;
    this.view = view;
    this.listener = listener;

    commitSelection.add( this );
  }

  @Override
  protected boolean isEnabledFor( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( !super.isEnabledFor( commitSelection ) ) {
      return false;
    }
    List<CommitEntry> refs = commitSelection.getSelectedCommits( false );
    // An empty list disables the action, so the single-commit path in runCherryPick can read
    // commits.get(0).
    return refs.size() > 0;
  }

  @Override
  protected void openFor( Object selection ) {
    runCherryPick( (CommitSelection)selection );
  }

  protected void runCherryPick( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    List<CommitEntry> commits = commitSelection.getSelectedCommits( false );

    try {
      // A LicenseException from the validator is shown as an error with its message, and the
      // method returns before any prompt.
      MergeInputValidator.checkCherryPick( commits );
    } catch( LicenseException exception ) {
      ErrorReporter.showError( "Cherry-Pick", 
                               "Cherry-pick is not possible.", 
                               exception.getMessage(), 
                               false, 
                               view.getProgressMonitor() );
      return;
    }

    if( mergeAllowed ) {
      boolean confirmation = false;
      // Stops at the first unpushed commit, since one is enough to ask; declining the question
      // cancels the whole cherry-pick.
      for( CommitEntry next : commits ) {
        if( !PushChecks.isPushed( commitSelection.getRepository(), next.getCommit() ) ) {
          confirmation = true;
          break;
        }
      }
      if( confirmation ) {
        if( !ErrorReporter.confirm( "Cherry-Pick", 
                                    "Do you want to cherry-pick unpushed commits?", 
                                    Messages.getUnpushedDetails(), 
                                    "Cherry-Pick", 
                                    false, 
                                    view.getProgressMonitor() ) ) 
        {
          return;
        }
      }
    }
    boolean isCommit;
    List<Label2> ids;
    Integer selectedParent;
    RepositoryPath repository = commitSelection.getRepository();
    // Example: with commits A, B, C in list order, each is inserted at index 0, so ids ends up C,
    // B, A, the reverse of the selection order; multi-commit picks never carry a parent number.
    if( commits.size() > 1 ) {
      boolean[] isCommitRef = new boolean[ 1 ];
      boolean multiCherryPickAllowed 
        = askMergeMode( "This will cherry-pick the selected commits into the Working Tree.", isCommitRef );
      if( !multiCherryPickAllowed ) {
        return;
      }
      isCommit = isCommitRef[ 0 ];
      ids = new ArrayList<Label2>();
      Iterator<CommitEntry> iterator = commits.iterator();
      while( iterator.hasNext() ) {
        CommitEntry ref = iterator.next();
        ids.add( 0, ref.getCommit() );
      }
      selectedParent = null;
    } else {
      // The single commit is cast to RefView and its getStashes() list serves as the parent list.
      // Fewer than two entries, or mergeAllowed set, leads to askMergeMode; two or more with
      // mergeAllowed unset leads to the parent dialog.
      RefView ref = (RefView)commits.get( 0 );
      List<RefView> parents = ref.getStashes();
      if( parents.size() < 2 || mergeAllowed ) {
        boolean[] isCommitRef =  new boolean[ 1 ];
        boolean cherryPickAllowed 
          = askMergeMode( "This will cherry-pick the selected commit into the Working Tree.", isCommitRef );
        if( !cherryPickAllowed ) {
          return;
        }
        isCommit = isCommitRef[ 0 ];
        ids = Collections.singletonList( ref.getCommit() );
        selectedParent = null;
      } else {
        String details = "Select the merge commit's parent to determine the branch for which the changes should be cherry-picked to the Working Tree.";
        ParentSelectionDialog parentDlg 
          = new ParentSelectionDialog( "Cherry-Pick", 
                                       "Cherry-Pick", 
                                       details, 
                                       null, 
                                       "Cherry-Pick", 
                                       parents, 
                                       view.getProgressMonitor() );

        boolean selectionOk = parentDlg.open();
        if( !selectionOk ) {
          return;
        }
        // On the parent-dialog path isCommit is always false; selectedParent is the dialog's
        // 1-based number, e.g. 2 for the second parent listed.
        isCommit = false;
        ids = Collections.singletonList( ref.getCommit() );
        selectedParent = parentDlg.getSelectedParent();
      }
    }
    if( mergeAllowed ) {
      Iterator<Label2> iterator = ids.iterator();
      while( iterator.hasNext() ) {
        Label2 id = iterator.next();
        // Runs once per id. Only an explicit Boolean.FALSE aborts, so null and TRUE both continue;
        // the first refusal cancels the whole task even if earlier ids were accepted.
        Boolean accepted 
          = MergePropertyLossChecker
            .checkPropertyLoss( repository, 
                                id, 
                                true, 
                                tree, 
                                commitOptions, 
                                view.getProgressMonitor() );
        if( Boolean.FALSE.equals( accepted ) ) {
          return;
        }
      }
    }
    RepositoryTask cherryPickTask
      = new CherryPickTask( repository, ids, selectedParent, isCommit, listener );
    JobLabel jobLabel = new JobLabel( "Cherry-Pick" );
    view.getTaskQueue().submit( cherryPickTask, jobLabel );
  }

  /**
   * isCommit is a one-element array used as an out parameter, because the return value already
   * tells the caller whether to proceed.
   */
  private boolean askMergeMode( String details, boolean[] isCommit ) {
    int result = ErrorReporter.choose( "Cherry-Pick", 
                                       "Do you want to cherry-pick merge?", 
                                       details, 
                                       "Cherry-Pick", 
                                       "Cherry-Pick & Commit", 
                                       true, 
                                       false, 
                                       view.getProgressMonitor() );
    // 8 and 4 are the two accepting answers; 4 also commits
    if( result == 8 || result == 4 ) {
      // Any other result returns false and leaves isCommit[0] unchanged.
      isCommit[ 0 ] = result == 4;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Both overloads cast to CommitSelection, so an argument of another type raises
   * ClassCastException rather than returning false.
   */
  @Override
  protected boolean isApplicable(Object selection) {
    return isEnabledFor((CommitSelection) selection);
  }

  @Override
  protected boolean isApplicable(ObservableToggle element) {
    return isEnabledFor((CommitSelection) element);
  }
}
