package norterex;

/**
 * Shows the changes of the selected file in the selected commit: the file in the commit's base
 * parent against the file in the commit.
 */
final class CompareAction extends TreeActionBase
{
  private final CompareSupport compareSupport;
  private final BackgroundJobQueue queue;
  private final RepositoryFilter locator;
  private final ComparatorAction comparator;
  private final ProgressMonitor monitor;
  private final ShellSource listener;

  public CompareAction( CompareSupport compareSupport,
                        CommitSelection commitSelection,
                        BackgroundJobQueue queue,
                        RepositoryFilter locator,
                        ComparatorAction comparator,
                        ProgressMonitor monitor,
                        ShellSource listener )
  {
    super( commitSelection, true );
    this.compareSupport = compareSupport;
    this.queue = queue;
    this.locator = locator;
    this.comparator = comparator;
    this.monitor = monitor;
    this.listener = listener;

    commitSelection.add( this );
  }

  @Override
  protected void apply( CommitRefs commit, CommitSelection commitSelection ) {
    queue.submit( new CommitFileCompareTask( commit, commitSelection.getRepository(), locator, comparator, false, listener ) );
  }
}
