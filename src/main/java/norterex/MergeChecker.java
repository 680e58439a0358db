/*
 * Queued step of the unconfirmed merge path. It opens the repository at the stored location, tests
 * whether the HEAD commit is reachable from the selected commit, and passes the answer to a
 * MergeConfirmation, which asks the user how to merge.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class MergeChecker implements RepositoryCommand<RepositoryFilter> {

    final RepositoryPath commit;
    final TextSource2 mergeTarget;
    final Label2 branch;
    final MergeAction owner;

    MergeChecker(final MergeAction owner, final RepositoryPath commit, final TextSource2 mergeTarget, final Label2 branch) {
        this.owner = owner;
        this.commit = commit;
        this.mergeTarget = mergeTarget;
        this.branch = branch;
    }

    @Override
    public ShellConsumer execute(@NotNull final RepositoryFilter repository,
                                 @NotNull final ProgressReporter reporter,
                                 @NotNull final CancelCheck cancelCheck,
                                 @NotNull final ProgressMonitor progressMonitor) throws BaseAppException {
        final boolean mergeable = this.canMerge(this.commit);
        return new MergeConfirmation(this, mergeable);
    }

    private boolean canMerge(final RepositoryPath commit2) throws BaseAppException {
        final RepoConnection connection = this.owner.repository.open(commit2);
        try {
            final Label2 workTreeBranch = connection.getRepository().getHeadCommit();

            final ReachabilityChecker reachabilityChecker = new ReachabilityChecker(connection);
            reachabilityChecker.add(this.branch);
            // The result becomes MergeConfirmation's fastForwardable flag.
            return reachabilityChecker.isReachable(workTreeBranch);
        } finally {
            // Closed in finally, so the connection is released even when reading HEAD or the
            // reachability check throws.
            connection.close();
        }
    }
}
