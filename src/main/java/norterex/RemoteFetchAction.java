/*
 * Fetches each repository from its chosen remote, then optionally merges or rebases and updates
 * submodules. runOne looks up the repository's RemoteUrlEntry and builds a PullPlan before
 * fetching, so the plan holds the pre-fetch tracked commit. It then fetches from the local or
 * network remote, applies the plan, runs the submodule update, and signals a refresh only when the
 * repository's fingerprint changed. Each processed repository is finally passed to fetchHistory.
 */
package norterex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class RemoteFetchAction extends RemoteOperation {
    // Maps each repository to the RemoteUrlEntry picked for it; its keys are the repositories
    // handed to the superclass.
    private final Map remoteMap;
    private final boolean mergeChanges;
    private final boolean updateSubmodules;
    private final boolean initializeSubmodules;
    private final OutputSink submoduleFilter;
    private final StatusHandler fetchHistory;

    public RemoteFetchAction(Map remoteMap, boolean mergeChanges, boolean updateSubmodules,
                             boolean initializeSubmodules, @NotNull OutputSink submoduleFilter,
                             @NotNull StatusHandler fetchHistory) {
        super(remoteMap.keySet());
        this.mergeChanges = mergeChanges;
        this.updateSubmodules = updateSubmodules;
        this.remoteMap = remoteMap;
        this.initializeSubmodules = initializeSubmodules;
        this.submoduleFilter = submoduleFilter;
        this.fetchHistory = fetchHistory;
    }

    @Override
    protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection repoConnection,
                                   @NotNull ProgressCallback progress, @NotNull CommitSelectionListener selectionListener,
                                   @NotNull ProgressReporter reporter, @NotNull CancelCheck cancelCheck)
            throws BaseAppException {
        RemoteUrlEntry remoteEntry = (RemoteUrlEntry) remoteMap.get(source.getRepository());
        Assertions.check(remoteEntry);
        // Logs the remote and both submodule flags for each repository processed.
        LOG.info("Fetch " + source + " (remote=" + remoteEntry + ";updateSubmodules=" + updateSubmodules +
                ";initializeSubmodules=" + initializeSubmodules + ")");

        // Taken before any fetch, so the comparison after the submodule update can detect whether
        // anything changed.
        RepoFingerprint fingerprint = RepoFingerprint.computeFingerprint(repoConnection.getRepository());
        PullPlan plan;
        Remote remote = (Remote) Assertions.check(remoteEntry.getRemote());
        if (remote.isLocal()) {
            LocalEntry localBranch = remote.asLocal();
            FetchCommand executor = new FetchCommand(repoConnection);
            reporter.setMessage(Messages.format("Fetching new commits from " + localBranch.getName()));
            // The plan is created before fetch so that applyPull can compare the old tracked
            // commit with the fetched one.
            plan = PullPlan.forBranch(repoConnection);
            // A local remote is fetched through a RemoteEntry built from its name and URL.
            executor.fetch(new RemoteEntry(localBranch.getName(), localBranch.getUrl(), null), null, false, progress.commandLog(), reporter);
        } else {
            RemoteEntry remoteTarget = remote.asRemote();
            Assertions.check(remoteTarget);
            FetchCommand configOps = new FetchCommand(repoConnection);
            reporter.setMessage(Messages.format("Fetching new commits from " + remoteTarget.getShortName()));
            plan = PullPlan.forBranch(repoConnection);
            configOps.fetch(remoteTarget, null, false, progress.commandLog(), reporter);
        }
        // Built before applyPull; when submodule updates are off, null is passed to
        // SubmoduleUpdate.update.
        SubmoduleUpdate updater = updateSubmodules ? SubmoduleUpdate.create(repoConnection.getRepoPath(),
                repoConnection.getRepositoryFactory(), submoduleFilter, fetchHistory) : null;
        plan.applyPull(mergeChanges, repoConnection, progress);
        SubmoduleUpdate.update(updater, null, true, initializeSubmodules, true, new OperationOptions(progress.commandLog()), selectionListener,
                reporter, cancelCheck);
        // Only a changed fingerprint triggers a REFRESH notification, whereas fetchHistory is told
        // on every run that gets this far.
        if (!fingerprint.equals(RepoFingerprint.computeFingerprint(repoConnection.getRepository()))) {
            selectionListener.onCommitSelected(source, Phase.REFRESH, false);
        }
        fetchHistory.handle(source.getRepository(), source.getPath());
        return null;
    }
}
