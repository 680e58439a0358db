/*
 * The action only queues work: apply wraps the selected commit, its repository and the
 * collaborators given at construction into a CommitFileCompareTask and submits it to the
 * background queue, and that task reports through the shell source.
 */
package norterex;

/**
 * Compares the selected file as it is in the selected commit with the file in the working tree.
 */
final class CompareWithWorkingTreeAction extends TreeActionBase
{
  private final BackgroundJobQueue queue;
  private final RepositoryFilter locator;
  private final ComparatorAction comparator;
  private final ShellSource listener;
  private final ProgressMonitor monitor;

  public CompareWithWorkingTreeAction( CommitSelection commitSelection,
                                       BackgroundJobQueue queue,
                                       RepositoryFilter locator,
                                       ComparatorAction comparator,
                                       ShellSource listener,
                                       ProgressMonitor monitor )
  {
    super( commitSelection, true );
    this.queue = queue;
    this.locator = locator;
    this.comparator = comparator;
    this.listener = listener;
    this.monitor = monitor;

    // The action adds itself to the selection it reads its commit and repository from.
    commitSelection.add( this );
  }

  @Override
  protected void apply( CommitRefs commit, CommitSelection commitSelection ) {
    // Nothing is compared on the caller's thread; the compare happens when the queue runs the
    // task.
    queue.submit( new CommitFileCompareTask( commit, commitSelection.getRepository(), locator, comparator, true, listener ) );
  }
}
