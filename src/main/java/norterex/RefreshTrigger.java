package norterex;

import org.jetbrains.annotations.NotNull;

public final class RefreshTrigger extends RepositoryChecks<OperationRequest> {
  
  public static void schedule(
      RepositoryPath install,
      TextSource2 source,
      RepositoryContext2 ctx
  ) {
    TaskQueue queue = ctx.getTaskQueue();
    queue.submit( new AddBranchTask( install, ctx, queue, source ), new JobLabel( "Add Branch" ) );
  }

  public RefreshTrigger( @NotNull OperationRequest target, @NotNull RepositoryContext2 ctx ) {
    super( target, ctx );
    // Registers itself, so every event from target reaches isApplicable before execute.
    target.addAndRun( this );
  }

  @Override
  protected void execute( @NotNull OperationRequest evt ) {
    // isApplicable has already rejected events without a selected repository, so this assertion
    // holds.
    GitRepository repo = ( GitRepository )Assertions.assertNotNull( evt.getSelectedRepository() );
    // The empty check runs only if the HEAD check passes.
    if( checkHasHead( repo, AddBranchText.title(), context.getProgressMonitor() ) ) {
      schedule( repo, null, context );
    }
  }
  
  @Override
  protected boolean isApplicable( @NotNull OperationRequest evt ) {
    if( !super.isApplicable( evt ) ) {
      return false;
    }
    return evt.getSelectedRepository() != null;
  }

}
