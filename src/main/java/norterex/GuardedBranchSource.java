/*
 * Wraps a RepositoryTask so the panel can follow up on its result. runOne and query hand the work
 * to the delegate and wrap what comes back in a RefreshingResult, which reads this wrapper's table
 * and panel. The wrapper takes the delegate's first root as its own.
 */
package norterex;

import java.util.Set;

class GuardedBranchSource extends RepositoryTask {
    /**
     * The table is the one RefreshingResult checks for rows, and owner is the panel whose
     * controller it restarts.
     */
    final RepositoryTask delegate;
    final BranchTable table;
    final BranchManagerPanel owner;

    /**
     * The delegate's root set must be non-empty, because the first element of its iterator becomes
     * this task's root; an empty set throws NoSuchElementException.
     */
    GuardedBranchSource(BranchManagerPanel owner, RepositoryTask delegate, BranchTable table) {
        super((RepositoryPath) delegate.getRoots().iterator().next());
        this.owner = owner;
        this.delegate = delegate;
        this.table = table;
    }

    public Set getDelegateRoots() {
        // A null root set from the delegate is turned into an IllegalStateException.
        Set set = this.delegate.getRoots();
        if(set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return set;
        }
    }

    /**
     * Runs the delegate on the connection opened for it and wraps its result like query.
     */
    @Override
    protected ShellConsumer runOne(FileSource source, RepoConnection connection, OperationOptions options, CommitSelectionListener listener, ProgressReporter progress, CancelCheck cancelCheck) throws BaseAppException {
        return new RefreshingResult(this, this.delegate.runOne(source, connection, options, listener, progress, cancelCheck));
    }

    /**
     * Checks all five arguments in order, then passes them unchanged to the delegate's execute and
     * wraps whatever it returns.
     */
    public ShellConsumer query(RepositoryFilter repositoryFilter, OperationOptions date, CommitSelectionListener consumer, ProgressReporter remainingWork, CancelCheck cancellableProgressMonitor) throws BaseAppException {
        if(repositoryFilter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(date == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if(consumer == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if(remainingWork == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if(cancellableProgressMonitor == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            ShellConsumer inner = this.delegate.execute(repositoryFilter, date, consumer, remainingWork, cancellableProgressMonitor);
            return new RefreshingResult(this, inner);
        }
    }
}
