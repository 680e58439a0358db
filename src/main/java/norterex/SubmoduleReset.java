/*
 * Brings submodules back to the commits their parent repository records, descending into nested
 * submodules. reset builds an instance, runs resetSubmodules, then flushPending. resetSubmodules
 * first calls collectCommits, which reads gitlink entries from the parent's index and, depending
 * on the mode, fetches and updates or reinitializes submodules. It then overwrites that map with
 * revisions from the status table. Each selected submodule whose HEAD differs goes through
 * checkoutSubmodule, which builds a nested instance for that submodule and repeats the process,
 * while uninitialized ones gather in pendingSubmodules for one final report.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/**
 * Resets submodules to the commits registered in their parent repository.
 */
public final class SubmoduleReset {

    private static final Log LOG = LogFactory.getLog("sg.submodule");

    /**
     * Marker stored by collectTreeCommits for submodules without a revision. resetSubmodules
     * compares against this exact instance with ==.
     */
    private static final Label2 ZERO_ID = CommitIds.fromObjectId(ObjectId.zeroId());

    /**
     * Submodules to reset, or null for all submodules.
     */
    private final List submoduleList;
    private final RepositoryPath repo;
    /**
     * When true, missing commits and checkout failures are shown or logged instead of thrown.
     */
    private final boolean reportOnly;
    private final TaskOutput output;
    private final RepoCache repoCache;

    /**
     * Names of submodules whose registered commit is ZERO_ID, filled by resetSubmodules and
     * consumed by flushPending.
     */
    private final Set pendingSubmodules;


    /**
     * With all set, the instance resets every submodule that collectCommits finds. Otherwise it is
     * limited to the index gitlinks plus submodules whose status is OK, computed now from the
     * connection's current state.
     */
    public static SubmoduleReset create(boolean all, boolean reportOnly, @NotNull TaskOutput output, @NotNull RepoConnection repo) {

        RepoCache repoCache = RepoCache.of(repo);
        if (all) {
            return new SubmoduleReset(null, repo.getRepoPath(), reportOnly, output, repoCache);
        } else {
            List submoduleList = listSubmodules(repo);
            return new SubmoduleReset(submoduleList, repo.getRepoPath(), reportOnly, output, repoCache);
        }
    }

    /**
     * An exception from resetSubmodules skips flushPending, so pending names are then neither
     * shown nor thrown.
     */
    public static void reset(List submoduleList,
                             @NotNull RepositoryPath repo,
                             boolean reportOnly,
                             @NotNull ResetMode resetMode, boolean recursive,
                             @NotNull TaskOutput output,
                             @NotNull CommitSelectionListener gwtListener,
                             @NotNull RepoCache repoCache,
                             @NotNull ProgressReporter progress, @NotNull CancelCheck cancel)
            throws BaseAppException {

        SubmoduleReset submoduleReset = new SubmoduleReset(submoduleList, repo, reportOnly, output, repoCache);
        submoduleReset.resetSubmodules(resetMode, recursive, gwtListener, progress, cancel);
        submoduleReset.flushPending();
    }

    private SubmoduleReset(List submoduleList,
                           @NotNull RepositoryPath repo,
                           boolean reportOnly,
                           @NotNull TaskOutput output,
                           @NotNull RepoCache repoCache) {
        this.submoduleList = submoduleList;
        this.repo = repo;
        this.reportOnly = reportOnly;
        this.output = output;
        this.repoCache = repoCache;
        pendingSubmodules = new HashSet();
    }

    /**
     * Returns at once for an empty set, so buildMissingMessage only ever sees at least one name.
     * In report mode each line of the message becomes its own error entry; otherwise one
     * BaseAppException carries the whole text.
     */
    public void flushPending() throws BaseAppException {
        if (pendingSubmodules.size() == 0) {
            return;
        }
        if (reportOnly) {
            for (String line : (List<String>) Strings.split(buildMissingMessage(pendingSubmodules), "\n", false)) {
                output.showError(line);
            }
        } else {
            throwMissing(pendingSubmodules);
        }
    }

    /**
     * Resets submodules
     *
     * @param resetMode          strategy for reset
     * @param gwtListener        listener for commit events
     */
    public void resetSubmodules(@NotNull ResetMode resetMode, boolean recursive,
                                @NotNull CommitSelectionListener gwtListener, @NotNull ProgressReporter progress,
                                @NotNull CancelCheck cancel)
            throws BaseAppException {

        progress.setMessage(Messages.get("Resetting submodules"));
        // Keys are submodule paths relative to repo; values are the commits to reset to.
        Map<FilePath, Label2> map = collectCommits(repo, resetMode, output, gwtListener, repoCache, cancel, progress);
        Set<FilePath> submoduleNames;
        // With no explicit list, every collected submodule is a candidate. An explicit list may
        // hold duplicates or names absent from the map; the set and the null check below absorb
        // both.
        if (submoduleList == null) {
            submoduleNames = new HashSet(map.keySet());
        } else {
            submoduleNames = new HashSet(submoduleList);
        }

        Iterator<FilePath> iterator = new ProgressIterator<FilePath>(submoduleNames, progress);
        while (iterator.hasNext()) {
            FilePath submoduleName = iterator.next();
            Label2 commitId = map.get(submoduleName);
            // Names that were listed but not collected are logged at debug level and skipped.
            if (commitId == null) {
                LOG.debug("Submodule '" + submoduleName + "' not found");
                continue;
            }

            SubmodulePath submodulePath = new SubmodulePath(repo.getSubmodulePath(submoduleName));
            // The connection is released in finally even on continue, and before checkoutSubmodule
            // runs, which acquires its own.
            RepoConnection submoduleRepo = repoCache.acquire(submodulePath);
            try {
                final LocalRepository repository = submoduleRepo.getRepository();
                if (!repository.isValid()) {
                    // nothing to do for no existing local repository
                    continue;
                }

                Label2 headCommitId = repository.getHeadCommit();
                // A null HEAD, or a HEAD already at the registered commit, needs no checkout. For
                // example, HEAD C with registered C is skipped, while HEAD H with registered C
                // goes on to checkout.
                if ((headCommitId == null) || ObjectUtils.equal(headCommitId, commitId)) {
                    continue;
                }
                if (commitId == ZERO_ID) {
                    // reported at the end, after the other submodules have been checked out
                    addPending(submoduleName);
                    continue;
                }
            } finally {
                repoCache.release(submoduleRepo);
            }

            // checkoutSubmodule finishes the submodule's own nested submodules before the listener
            // hears about the parent root.
            checkoutSubmodule(commitId, resetMode, recursive, submodulePath, reportOnly, gwtListener, progress, cancel);

            gwtListener.onCommitSelected(new FileSource(repo, FilePath.ROOT), Phase.SELECTED, true);
        }
    }

    private void checkoutSubmodule(Label2 commitId, ResetMode resetMode, boolean recursive,
                                   SubmodulePath submodulePath,
                                   boolean reportOnly, CommitSelectionListener gwtListener,
                                   ProgressReporter progress,
                                   CancelCheck cancel)
            throws BaseAppException {

        try {
            RepoConnection submoduleRepo = repoCache.acquire(submodulePath);

            SubmoduleReset submoduleReset;
            try {
                // The commit must already exist locally; in a fetching mode, collectSubmoduleHeads
                // has already tried to fetch it.
                if (!submoduleRepo.getRepository().hasCommit(commitId))
                    throw new BaseAppException("Can't check out submodule commit for " + submodulePath.getPath() + ".",
                            "Commit '" + commitId + "' has been registered for the submodule " +
                            "in its parent repository, but it is not present in the submodule repository.");

                // collect the nested submodules before checking out
                submoduleReset = create(recursive, reportOnly, output, submoduleRepo);
                submoduleRepo.getOperations().checkout(new TextSourceAdapter(commitId), null, recursive, output.getSession(), progress);
            } finally {
                // Released before the nested reset, so the recursion acquires its connections
                // through the same cache on its own.
                repoCache.release(submoduleRepo);
            }

            // The nested instance shares the mode, listener and cancel check, so cancellation
            // stops every level.
            submoduleReset.resetSubmodules(resetMode, recursive, gwtListener, progress, cancel);
            submoduleReset.flushPending();
            gwtListener.onCommitSelected(new FileSource(submodulePath, FilePath.ROOT), Phase.DESELECTED, false);
        } catch (BaseAppException e) {
            // In report mode any failure for this submodule, including an unreported one from
            // deeper levels, is logged at debug level and the caller moves on to the next
            // submodule.
            if (reportOnly) {
                LOG.debug(e.getMessage());

            } else {
                throw e;
            }
        }
    }

    private void addPending(FilePath submoduleName) {
        pendingSubmodules.add(submoduleName);
    }

    @NotNull
    private Map<FilePath, Label2> collectCommits(@NotNull RepositoryPath repository, ResetMode resetMode, @NotNull TaskOutput output,
                                                 @NotNull CommitSelectionListener gwtListener, @NotNull RepoCache repoCache,
                                                 @NotNull CancelCheck cancel, @NotNull ProgressReporter progress)
            throws AppException {

        Map<FilePath, Label2> commitIds = new HashMap<FilePath, Label2>();
        // Fetching is skipped only for NO_FETCH; both other modes fetch.
        collectSubmoduleHeads(commitIds, repository, resetMode != ResetMode.NO_FETCH, repoCache, gwtListener, cancel);
        // Runs second, so for a name present in both the index and the status table, the status
        // table's revision replaces the index entry.
        collectCommitIds(commitIds, repository, output, repoCache, resetMode, gwtListener, progress, cancel);

        return commitIds;
    }

    /**
     * SneakyThrows lets the cancellation AppException escape without a throws clause.
     */
    @SneakyThrows
    private void collectSubmoduleHeads(@NotNull Map<FilePath, Label2> commitIds, @NotNull RepositoryPath repository,
                                       boolean fetch, @NotNull RepoCache repoCache,
                                       @NotNull CommitSelectionListener gwtListener, @NotNull CancelCheck cancel) {

        // list all commits that are used in the parent
        RepoConnection connection = repoCache.acquire(repository);

        List<FilePath> names = new ArrayList();
        try {
            // GITLINK entries in the index are the submodule pointers; each one holds the commit
            // the parent records.
            DirCache dirCache = connection.getRepository().getIndex(true).getDirCache();

            int i = 0;
            int count = dirCache.getEntryCount();
            while (i < count) {
                // Cancellation is checked once per index entry.
                if (cancel.isCancelled())
                    throw new AppException();

                DirCacheEntry dirCacheEntry = dirCache.getEntry(i);
                if (dirCacheEntry.getFileMode() == FileMode.GITLINK) {
                    FilePath name = FilePath.of(dirCacheEntry.getPathString());
                    Label2 commitId = CommitIds.fromObjectId(dirCacheEntry.getObjectId());

                    names.add(name);
                    commitIds.put(name, commitId);
                }

                i++;
            }
        } finally {
            repoCache.release(connection);
        }

        // Only submodules with a valid local repository that lacks the recorded commit are
        // fetched, from each configured remote in turn and without progress reporting.
        if (fetch) {
            // fetch the remotes of submodules that lack the registered commit
            for (FilePath name : names) {
                Label2 commitId = commitIds.get(name);
                RepoConnection submodule = repoCache.acquire(SubmodulePath.of(connection.getRepoPath(), name));
                try {
                    final LocalRepository repository1 = submodule.getRepository();
                    if (repository1.isValid()) {
                        final boolean hasCommit = repository1.hasCommit(commitId);
                        if (!hasCommit) {
                            RepositoryConfig config = RepositoryConfig.of(repository1, submodule.getConfigSource());

                            for (RemoteEntry remote : (List<RemoteEntry>) config.getRemotes()) {
                                submodule.getFetcher().fetch(remote, null, false, output.getSession(), ProgressReporter.NONE);
                            }
                        }
                    }
                } finally {
                    repoCache.release(submodule);
                }
            }
        }
    }

    /**
     * Walks the status table. With reinitialize set, a submodule whose URL mismatches is
     * deinitialized and updated again. Any other submodule without a revision is updated,
     * including a mismatched one when reinitialize is false. A failure for one submodule is logged
     * and shown, and the walk continues.
     */
    private StatusTable updateStatus(RepositoryPath repository, final boolean reinitialize,
                                     TaskOutput output,
                                     CommitSelectionListener gwtListener,
                                     CancelCheck cancel,
                                     ProgressReporter progress,
                                     final RepoConnection connection,
                                     File workingDir) throws AppException {

        StatusTable statusTable = StatusTable.load(workingDir, connection.getConfigSource());

        for (FilePath name : (Set<FilePath>) statusTable.getSubmodules()) {
            if (cancel.isCancelled())
                throw new AppException();

            SubmoduleStatus statusEntry = (SubmoduleStatus) Assertions.notNull(statusTable.getStatus(name));

            if (statusEntry.getState() == SubmoduleState.URL_MISMATCH && reinitialize) {
                resetSubmodule(name, output, connection, cancel, progress);
            } else {
                if (statusEntry.getRevision() == null) {
                    // submodule is not initialized
                    try {
                        connection.getSubmoduleOps().update(name, false, false, output.getSession(), progress, cancel);
                    } catch (BaseAppException e) {
                        LOG.error(e);
                        output.showError(e.getMessage());
                    }

                    // Both the parent root and the submodule path are reported to the listener,
                    // even when the update failed.
                    gwtListener.onCommitSelected(new FileSource(repository, FilePath.ROOT), Phase.SELECTED, true);
                    gwtListener.onCommitSelected(new FileSource(repository, name), Phase.SELECTED, true);

                }
            }
        }
        return statusTable;
    }

    private void collectCommitIds(@NotNull Map<FilePath, Label2> commitIds, @NotNull RepositoryPath repository,
                                  @NotNull TaskOutput output,
                                  @NotNull RepoCache repoCache,
                                  @NotNull ResetMode resetMode,
                                  @NotNull CommitSelectionListener gwtListener,
                                  @NotNull ProgressReporter progress,
                                  @NotNull CancelCheck cancel) throws AppException {

        // list all commits that are used in the parent
        RepoConnection connection = repoCache.acquire(repository);
        try {

            File workingDir = connection.getDirectory();
            // updateStatus runs before collectTreeCommits, which loads the status table anew and
            // so reads the state the update left behind.
            if (resetMode != ResetMode.NO_FETCH) {
                updateStatus(repository, resetMode == ResetMode.REINITIALIZE_SVN, output, gwtListener, cancel, progress, connection, workingDir);
            }

            collectTreeCommits(cancel, connection, commitIds, workingDir);
        } finally {
            repoCache.release(connection);
        }
    }

    /**
     * Deinitializes and then updates the submodule. Errors are logged and shown instead of thrown,
     * so the caller's loop keeps going.
     */
    private void resetSubmodule(@NotNull FilePath name, TaskOutput output, RepoConnection connection,
                                CancelCheck cancel, ProgressReporter progress) {

        try {
            connection.getSubmoduleOps().deinit(name, output.getSession());
            connection.getSubmoduleOps().update(name, false, true, output.getSession(), progress, cancel);
        } catch (BaseAppException e) {
            LOG.error(e);
            output.showError(e.getMessage());
        }
    }

    /**
     * Gitlinks and OK submodules are appended to one list, so a name can appear twice;
     * resetSubmodules turns the list into a set.
     */
    private static List listSubmodules(@NotNull RepoConnection connection) {
        List submoduleNames = new ArrayList();
        submoduleNames = addGitlinks(submoduleNames, connection);
        submoduleNames = filterOkSubmodules(submoduleNames, connection);
        return submoduleNames;
    }

    private static List addGitlinks(@NotNull List list, @NotNull RepoConnection connection) {
        DirCache dirCache = connection.getRepository().getIndex(true).getDirCache();

        int i = 0;
        int count = dirCache.getEntryCount();
        while (i < count) {
            DirCacheEntry dirCacheEntry = dirCache.getEntry(i);
            if (dirCacheEntry.getFileMode() == FileMode.GITLINK)
                list.add(FilePath.of(dirCacheEntry.getPathString()));

            i++;
        }
        return list;
    }

    /**
     * Adds every submodule whose status is OK and removes nothing, so the result still holds all
     * gitlinks from addGitlinks.
     */
    private static List filterOkSubmodules(@NotNull List list, @NotNull RepoConnection connection) {
        File workingDir = connection.getDirectory();
        StatusTable statusTable = StatusTable.load(workingDir, connection.getConfigSource());

        for (FilePath name : (Set<FilePath>) statusTable.getSubmodules()) {
            SubmoduleStatus status = (SubmoduleStatus) Assertions.check(statusTable.getStatus(name));
            if (isOk(status))
                list.add(name);
        }

        return list;
    }

    private static boolean isOk(@NotNull SubmoduleStatus status) {
        return status.getState() == SubmoduleState.OK;
    }

    /**
     * Every submodule in the status table gets an entry: ZERO_ID when it has no revision,
     * otherwise that revision's object id.
     */
    private static void collectTreeCommits(@NotNull CancelCheck cancel, @NotNull RepoConnection connection,
                                           @NotNull Map<FilePath, Label2> commitIds, @NotNull File workingDir)
            throws AppException {

        StatusTable statusTable = StatusTable.load(workingDir, connection.getConfigSource());

        for (FilePath name : (Set<FilePath>) statusTable.getSubmodules()) {
            if (cancel.isCancelled())
                throw new AppException();

            SubmoduleStatus statusEntry = (SubmoduleStatus) Assertions.notNull(statusTable.getStatus(name));

            RevisionRef headRevision = statusEntry.getRevision();
            if (headRevision == null) {
                // not initialized
                commitIds.put(name, ZERO_ID);
            } else {
                commitIds.put(name, CommitIds.fromObjectId(headRevision.getObjectId()));
            }
        }
    }

    private static void throwMissing(Set submoduleNames)
            throws BaseAppException {
        String message = buildMissingMessage(submoduleNames);
        throw new BaseAppException(message);
    }

    private static String buildMissingMessage(Set submoduleNames) {
        // More than one name switches both sentences to plural forms.
        boolean multiple = submoduleNames.size() > 1;

        StringBuilder buffer = new StringBuilder();
        buffer.append("Commit for submodule")
                .append(multiple ? "s" : "").append(" ");
        for (FilePath submoduleName : (Set<FilePath>) submoduleNames) {
            buffer.append("'").append(submoduleName).append("'").append(", ");
        }
        // Removes the comma of the final ", " and keeps its space before the verb. For names a and
        // b this gives: Commit for submodules 'a', 'b' don't exist in the repository. That line is
        // followed by the plural hint line.
        buffer.deleteCharAt(buffer.length() - ", ".length());
        if (multiple) {
            buffer.append("don't");
        } else {
            buffer.append("doesn't");
        }
        buffer.append(" exist in the repository.");
        buffer.append("\nYou may use Submodule-Reset on the affected submodule")
                .append(multiple ? "s" : "")
                .append(" to fetch missing commits, or to re-clone from scratch if necessary.");

        return buffer.toString();
    }

}
