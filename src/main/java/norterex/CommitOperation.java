/*
 * Commits a chosen set of files. It first scans each file's status to decide which files need
 * staging. SVN submodule entries are reconfigured and replaced by their index root. The remaining
 * paths are staged, the final set of nodes is committed, and an optional post-commit hook runs.
 * The debug wrapper checks that progress never goes backwards. The listener receives the selected
 * files plus any submodule root added during reconfiguration.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CommitOperation extends RepositoryFilesOperation {

    private final CommitHandler commitHandler;
    private final boolean amend;
    private final PostCommitHook postCommitHook;

    static ProgressReporter withDebugProgress(ProgressReporter m) {
        // Wraps the monitor when the commit.debugProgress setting is on; it defaults to on in
        // non-release builds.
        if (!Paths.getBoolean("commit.debugProgress", !BuildFlags.isReleaseBuild())) {
            return m;
        }

        return new DebugProgressMonitor(m);
    }

    public CommitOperation(Collection paths, CommitHandler commitHandler, boolean amend, PostCommitHook postCommitHook) {
        super(paths);
        this.commitHandler = commitHandler;
        this.amend = amend;
        this.postCommitHook = postCommitHook;
    }

    @Override
    protected void doCommit(List selectedCommitFiles, RepoConnection connection,
                            OperationOptions options, ResultSink listener, ProgressReporter m, CancelCheck l)
            throws BaseAppException {
        LOG.debug("Commit " + selectedCommitFiles + " (amend=" + amend + ")");

        m = withDebugProgress(m);

        GitOperations gitClient = connection.getOperations();
        List paths = new ArrayList<>();
        StatusScanner statusQuery = StatusScanner.create(connection.getScanConfig(), new CancelAdapter(l));
        // FileCollector removes every node it sees from this set, so the contains check below
        // skips a file already covered by an earlier scan.
        Set toAdd = new HashSet<>(selectedCommitFiles);
        SvnSubmoduleIndex submoduleDirs = SvnSubmoduleIndex.create(connection.getDirectory(), connection.getConfigSource());

        for (FilePath fileNode : (List<FilePath>) selectedCommitFiles) {
            if (!toAdd.contains(fileNode)) {
                continue;
            }

            StatusScanListener collector = new FileCollector(toAdd, paths);

            // Scans the file at FILES depth. Entries that need staging are added to paths.
            statusQuery.scan(PathDepthSet.of(new PathDepth(fileNode, Depth.FILES)), collector);
        }

        // Keeps two copies of the selection: one reported to the listener and one committed.
        // Submodule handling edits both.
        Set toReturn = new HashSet(selectedCommitFiles);
        Set submoduleNodes = new HashSet(selectedCommitFiles);

        reconfigureSubmodules(submoduleDirs, paths, submoduleNodes, toReturn, statusQuery, connection, options);

        // Steps are counted after submodule handling, because that handling can remove paths.
        // Example: two paths left plus a hook gives 3 steps, with staging in slice 0, commit in
        // slice 1 and the hook in slice 2.
        int steps = 1;

        if (paths.size() > 0) {
            steps++;
        }

        if (postCommitHook != null) {
            steps++;
        }

        int step = 0;

        LOG.debug("Files to stage " + paths);

        if (paths.size() > 0) {
            gitClient.addFiles(paths, true, true, options.getContext(), ProgressSplitter.split(m, step, steps));
            step++;
        }

        LOG.debug("Files to commit " + submoduleNodes);

        gitClient.commitFiles(new ArrayList(submoduleNodes),
                commitHandler.resolveMessage(connection, amend), amend, options.getContext(), ProgressSplitter.split(m, step, steps));
        step++;

        commitHandler.finish(connection);

        if (postCommitHook != null) {
            postCommitHook.run(connection, options, ProgressSplitter.split(m, step, steps), l);
        }

        // Reached only if every step succeeded; an exception skips it.
        listener.onCompleted(toReturn, Phase.ALL, false);
    }

    /**
     * Only paths found in the submodule index are reconfigured. The index's first entry serves as
     * the root. If the root shows any status change or staged change, the commit is refused before
     * anything is reconfigured. Each submodule is then dropped from staging and replaced by the
     * root in the committed set, and the root is added to the reported set.
     */
    private static void reconfigureSubmodules(SvnSubmoduleIndex submoduleIndex, List paths, Set commitDirs, Set rawPaths, StatusScanner statusScanner, RepoConnection connection, OperationOptions options)
            throws BaseAppException {
        SvnSubmoduleCommands commandExecutor = connection.getCommands();

        List submodules = new ArrayList();

        for (FilePath file : new ArrayList<FilePath>(paths)) {
            if (submoduleIndex.contains(file)) {
                submodules.add(file);
            }
        }

        if (submodules.isEmpty()) {
            return;
        }

        FilePath root = submoduleIndex.getFirst();

        // The root's status is read fresh. A null status skips the check.
        PathStatus status = StatusFactory.create(statusScanner, Collections.singleton(root)).getStatus(root);

        if (status != null) {
            StatusInfo statusInfo = status.getStatusInfo();

            boolean isUntracked = (statusInfo != null) && statusInfo.getCode() != FileStatus.UNCHANGED;
            boolean isStaged = !StageState.isNoChange(status.getStageState().getState());

            if (isUntracked || isStaged) {
                throw new BaseAppException("SVN submodules can't be committed if '" + root.getDisplayName() + "' is already modified (changes might be overwritten).");
            }
        }

        LOG.debug("Reconfiguring SVN submodule " + submodules);

        for (FilePath submoduleRoot : (List<FilePath>) submodules) {
            commandExecutor.reconfigure(submoduleRoot, options.getContext());
            paths.remove(submoduleRoot);
            rawPaths.add(root);
            commitDirs.remove(submoduleRoot);
            commitDirs.add(root);
        }
    }
}
