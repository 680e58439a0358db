/*
 * Merge command for the selected repository. It applies only when a repository is selected, checks
 * that the repository has a head in a mergeable state, opens a merge dialog, and queues one of
 * three repository tasks chosen from the dialog's options. selectMergeSource separately picks the
 * ref to merge from a ref view. The constructor hands the finished action to its request through
 * addAndRun.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

/**
 * Opens the merge dialog for the selected repository and starts the chosen merge.
 */
public final class MergeAction2
  extends RepositoryChecks
{
  private final MergeDialogFactory commitSource;
  private final OutputSink context2;
  private final DialogSizeStore messages;
  private final LogServices mergeStrategy;
  
  /**
   * Picks a remote branch if there is one, else a local branch, else the view's commit. Among
   * remotes, the latest one wins unless an earlier pick ends in /master. For example, remotes a/x,
   * b/master and c/y give b/master.
   */
  public static TextSource2 selectMergeSource(RefView context)
  {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    RefEntry firstLocal = null;
    RefEntry firstRemote = null;
    List refs = context.getRefs();
    for (Iterator i = refs.iterator(); i.hasNext();)
    {
      RefEntry ref = (RefEntry) i.next();
      if (ref.isRemoteBranch())
      {
        // a remote ".../master" branch, once found, is kept
        if (firstRemote == null || !firstRemote.getName().endsWith("/master")) {
          firstRemote = ref;
        }
      } else if (ref.isLocalBranch())
      {
        // Each local branch overwrites the previous pick, so the last local branch in list order
        // is kept.
        firstLocal = ref;
      }
    }
    
    // If the commit has both local and remote branches associated, we merge the remote ref
    if (firstRemote != null)
    {
      GitRef gitRef = firstRemote.getRef();
      if (gitRef != null) {
        return gitRef;
      }
    } else if (firstLocal != null)
    {
      GitRef gitRef = firstLocal.getRef();
      if (gitRef != null) {
        return gitRef;
      }
    } else {
      TextSourceAdapter originRef = new TextSourceAdapter(context.getCommit());
      if (originRef != null) {
        return originRef;
      }
    }
    // Reached only when the chosen branch's getRef returns null. That case does not fall back to
    // the other branch kind; the commit branch always returns because it builds a new adapter.
    throw new IllegalStateException("@NotNull method must not return null");
  }
  
  public MergeAction2(OperationRequest request, MergeDialogFactory commitSource, LogServices mergeStrategy, SelectionProvider selectionProvider, OutputSink context2, DialogSizeStore messages)
  {
    super(request, selectionProvider);
    if (context2 == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    this.commitSource = commitSource;
    this.context2 = context2;
    this.messages = messages;
    this.mergeStrategy = mergeStrategy;
    // Called last, after every field is assigned, because it passes this fully built action to the
    // request.
    request.addAndRun(this);
  }
  
  protected boolean canHandle(OperationRequest context)
  {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Calls the base class's check directly; this class's own isApplicable override would loop
    // back into canHandle.
    if (!super.isApplicable(context)) {
      return false;
    }
    
    return context.getSelectedRepository() != null;
  }
  
  protected void performMerge(OperationRequest request)
  {
    if (request == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    GitRepository target = (GitRepository) Assertions.checkNotNull(request.getSelectedRepository());
    ProgressMonitor selection = this.context.getProgressMonitor();
    
    // Stops without opening a dialog when checkHasHead, given the merge repository states, reports
    // false.
    if (!checkHasHead(target, RepositoryStates.forMerge(), this.context.getProgressMonitor())) {
      return;
    }
    
    MergeDialog dialog = new MergeDialog(new RepositoryNode(target, FilePath.ROOT, this.mergeStrategy.getPresenter().forRepository(target).getModel()), this.mergeStrategy, this.messages, this.commitSource.createMergeDialog(target), selection);
    if (!dialog.open()) {
      return;
    }
    
    RepositoryTask operation;
    // Maps the dialog's choice to a task. With ancestors selected, it builds a MergeOperation
    // using the dialog's fast-forward flag and commit false. With cherry-pick enabled, it builds a
    // ReverseMergeTask for the source id and parent index. Otherwise it builds a CherryPickTask
    // over the selected commits.
    if (dialog.isAncestorsSelected())
    {
      TextSource2 source = dialog.getSourceRevision();
      operation = new MergeOperation(target, source, dialog.isFastForwardEnabled(), false, this.context2);
    } else if (dialog.isCherryPickEnabled())
    {
      Label2 id = dialog.getSourceId();
      Integer parent = dialog.getSelectedIndex();
      operation = new ReverseMergeTask(target, id, parent);
    } else {
      List commits = dialog.getSelectedCommits();
      
      Integer parent = dialog.getSelectedIndex();
      operation = new CherryPickTask(target, commits, parent, false, this.context2);
    }
    
    // The chosen task is submitted to the context's task queue under the label Merge rather than
    // run here.
    this.context.getTaskQueue().submit(operation, new JobLabel("Merge"));
  }
  
  /**
   * isApplicable and canRun both use canHandle, so the two checks always agree.
   */
  @Override
  protected boolean isApplicable(Object context)
  {
    // The cast throws ClassCastException for any context that is not an OperationRequest.
    return canHandle((OperationRequest) context);
  }
  
  @Override
  protected void execute(Object context)
  {
    performMerge((OperationRequest) context);
  }
  
  @Override
  protected boolean canRun(Object context)
  {
    return canHandle((OperationRequest) context);
  }
}
