/*
 * Decides, before a fetch, how the current branch should be integrated with its tracked branch,
 * and applies that decision afterwards. forBranch records the local branch, its tracked branch,
 * the commit the tracked branch points at, and a merge strategy. applyPull later compares that
 * commit with the post-fetch one and stops if the old commit became unreachable; otherwise it
 * rebases or merges. A plan without a local branch does nothing when applied.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class PullPlan {
    private final GitRef localBranch;
    private final GitRef trackedBranch;
    private final Label2 trackedCommit;

    /**
     * Read by PullFailureHandler, which words a failure as merge conflicts only for non-rebase
     * plans.
     */
    final MergeType mergeStrategy;

    public static PullPlan forBranch(RepoConnection connection) throws BaseAppException {
        LocalRepository repository = connection.getRepository();
        GitRef localBranch = repository.getUpstream();
        if (localBranch == null) {
            // Each of the three early returns yields an empty plan that applyPull ignores.
            return new PullPlan(null, null, null, MergeType.MERGE_COMMIT);
        }
        Referable ref = RepositoryConfig.of(repository, connection.getConfigSource()).getTrackingEntry(localBranch);
        if (ref == null) {
            return new PullPlan(null, null, null, MergeType.MERGE_COMMIT);
        }
        GitRef trackedBranch = ref.getReference();
        if (trackedBranch == null) {
            return new PullPlan(null, null, null, MergeType.MERGE_COMMIT);
        }
        GitConfigFile config = GitConfigFile.open(connection.getDirectory());
        MergeType strategy;
        // A SymbolicRef entry always rebases. Otherwise the RemoteSpec's forced flag picks REBASE
        // for true and MERGE_COMMIT for false, and the config's topic merge type applies when the
        // flag is unset.
        if (ref instanceof SymbolicRef) {
            strategy = MergeType.REBASE;
        } else {
            Boolean forced = ((RemoteSpec) ref).getForced();
            if (Boolean.TRUE.equals(forced)) {
                strategy = MergeType.REBASE;
            } else if (Boolean.FALSE.equals(forced)) {
                strategy = MergeType.MERGE_COMMIT;
            } else {
                strategy = config.getTopicMergeType();
            }
        }
        // The tracked commit is resolved here, so a caller that builds the plan before fetching
        // captures the pre-fetch commit.
        return new PullPlan(localBranch, trackedBranch, connection.getRepository().resolveCommit((TextSource2) trackedBranch), strategy);
    }

    private PullPlan(GitRef localBranch, GitRef trackedBranch, Label2 trackedCommit,
                     @NotNull MergeType mergeStrategy) {
        this.localBranch = localBranch;
        this.trackedBranch = trackedBranch;
        this.trackedCommit = trackedCommit;
        this.mergeStrategy = mergeStrategy;
    }

    public void applyPull(boolean merge, RepoConnection connection, ProgressCallback progress) throws BaseAppException {
        if (!merge || localBranch == null || trackedBranch == null) {
            return;
        }
        Label2 currentCommit = connection.getRepository().resolveCommit((TextSource2) trackedBranch);
        // If the tracked commit is unchanged and the fast-forward check reports no files, there is
        // nothing to integrate.
        if (ObjectUtils.equal(trackedCommit, currentCommit)) {
            FastForwardChecker checker = FastForwardChecker.check(localBranch, connection, true, false);
            if (checker != null && checker.getFiles().size() == 0) {
                return;
            }
        }
        if (currentCommit != null) {
            ReachabilityChecker reachability = new ReachabilityChecker(connection);
            reachability.add(currentCommit);
            // The old tracked commit must be reachable from the new one; for example, a force-push
            // that dropped it makes this throw.
            if (trackedCommit != null && !reachability.isReachable(trackedCommit)) {
                throw new BaseAppException("Tracked branch update was not fast-forward, stopping now.",
                        "The tracked branch has been changed in an unusual way, hence no merge/rebase will be performed now.\n\nNote: usually this situation occurs when someone else has force-pushed the tracked branch. You should open the Log and check the branch changes, then decided whether you want to rebase certain commits of your local branch to the changed tracked branch.");
            }
        }
        PullFailureHandler handler = new PullFailureHandler(this, progress.commandLog());
        if (mergeStrategy == MergeType.REBASE) {
            MergeOperations mergeOps = new RebaseCommand(connection);
            // The inner lookup of "replace-commit" is the fallback passed to the outer
            // "replaceCommit" lookup. Either key being true, together with a replaceable config,
            // selects renameBranch over mergeInto.
            if (Paths.getBoolean("replaceCommit", Paths.getBoolean("replace-commit", false)) &&
                    connection.getConfig().isReplaceable()) {
                mergeOps.renameBranch(localBranch, trackedBranch, handler);
            } else {
                mergeOps.mergeInto(localBranch, null, trackedBranch, handler);
            }
        } else if (mergeStrategy == MergeType.MERGE || mergeStrategy == MergeType.MERGE_COMMIT) {
            // The second argument is true only for MERGE_COMMIT; repository status is refreshed
            // after merging but not after rebasing.
            new MergeCommand(connection).merge(trackedBranch, mergeStrategy == MergeType.MERGE_COMMIT,
                    true, true, false, handler);
            StatusRefresher.refresh(connection.getRepository());
        } else throw new CgRuntimeException();
    }
}
