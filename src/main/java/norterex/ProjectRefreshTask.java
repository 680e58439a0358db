/*
 * Performs one queued refresh of a GitProject for a collection of changed paths. When no paths
 * were given, perform refreshes the whole project. Otherwise expandPaths turns the raw file-system
 * changes into project paths, and perform refreshes those, running an optional start runnable just
 * before the refresh and a finish listener after it. expandPaths sends .gitignore and git-svn
 * modules changes to recursive refreshes and ordinary files to themselves. Changes inside an admin
 * directory become index comparisons of the owning working tree or a shallow root refresh. The
 * task is its own refresh callback and reports cancellation through a flag that cancel sets.
 */
package norterex;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProjectRefreshTask implements RefreshCallback {

    /**
     * Location of the git-svn modules file relative to its working tree root; isGitSvnModulesFile
     * matches a file only at exactly this relative location.
     */
    private static final FilePath GIT_SVN_MODULES_FILE = FilePath.of(".gitsvnextmodules");
    /**
     * Admin-directory subpath whose changes expandPaths skips, so they trigger no refresh.
     */
    private static final FilePath SVN_GIT_MARKER = FilePath.of("svn/.svngit");
    /**
     * Directory inside an admin directory that holds submodule admin directories; changes below it
     * are mapped back to the submodule's working tree.
     */
    private static final FilePath MODULES_PATH = FilePath.of("modules");

    private static final Log LOG = LogFactory.getLog("norterex.refresh.thread");

    private final GitProject repository;
    private final Collection<PathChange> paths;
    /**
     * RefreshThread queues priority tasks ahead of ordinary ones and never merges them with other
     * tasks.
     */
    private final boolean priority;
    /**
     * Used to open repository connections for index reads, and handed to refresh as the status
     * source only when runGitStatus is set.
     */
    private final RepositoryFilter monitor;

    private final boolean runGitStatus;
    /**
     * May be null; perform then uses EnabledCheck.enabledCheck, and isIgnored returns false.
     */
    private final EnabledCheck statusMode;

    private final RefreshFinishListener finishRunnable;
    private final ProgressMonitor errorHandler;

    /**
     * Set by cancel from another thread and read by the running refresh through isCancelled, hence
     * volatile.
     */
    private volatile boolean cancelled;

    public ProjectRefreshTask(@NotNull GitProject repository,
                              Collection<PathChange> paths,
                              boolean priority,
                              @NotNull RepositoryFilter monitor,
                              boolean runGitStatus,
                              RefreshFinishListener finishRunnable,
                              EnabledCheck statusMode,
                              ProgressMonitor errorHandler)
    {
        this.repository = repository;
        this.paths = paths;
        this.priority = priority;
        this.monitor = monitor;
        this.runGitStatus = runGitStatus;
        this.statusMode = statusMode;
        this.finishRunnable = finishRunnable;
        this.errorHandler = errorHandler;
    }

    /**
     * The path argument is not consulted; the answer depends only on whether a status mode is set
     * and enabled.
     */
    @Override
    public boolean isIgnored(@SuppressWarnings("unused") FilePath path) {
        return this.statusMode != null && this.statusMode.isEnabled();
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    public Collection<PathChange> getPaths() {
        return this.paths;
    }

    public GitProject getRepository() {
        return this.repository;
    }

    public boolean isPriority() {
        return this.priority;
    }

    public RepositoryFilter getContext() {
        return this.monitor;
    }

    /**
     * The runnable runs only when expansion yields at least one path, just before the local
     * refresh. When expansion yields nothing, the method returns early and the finish listener is
     * skipped as well. Cancellation ends silently without the finish listener. Any other
     * RefreshException is wrapped, shown through errorHandler when one was given, and rethrown.
     */
    @SneakyThrows
    public void perform(Runnable runnable) throws BaseAppException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing task " + this.repository + ": " + this.paths);
        }
        Tracer.trace(new StringBuilder().append("SgProjectRefreshTask.perform of ").append(this.paths.size()).append(" paths for ").append(this.repository.getRootDirectory()).toString());
        try {
            if (this.paths.isEmpty()) {
                LOG.debug(" ... empty ");
                // An empty path collection means refresh the whole project; the start runnable is
                // not run in this case.
                this.repository.refreshAll(this.monitor);
            } else {
                Set<FilePath> set = ProjectRefreshTask.expandPaths(this.repository, this.paths, this.monitor);
                if (set.isEmpty()) {
                    LOG.debug(" ... expanded paths are empty.");
                    Tracer.trace(" ... empty");
                    return;
                }
                if (runnable != null) {
                    LOG.debug(" ... performing start-runnable.");
                    runnable.run();
                }
                LOG.debug(" ... starting local refresh.");
                // Passing this task as the callback lets the refresh poll isCancelled; the monitor
                // is supplied for git status only when runGitStatus was requested.
                this.repository.refresh(set, RefreshOptions.DEFAULT, this.statusMode != null ? this.statusMode : EnabledCheck.enabledCheck, this, (this.runGitStatus ? this.monitor : null));
            }

            if (this.finishRunnable != null) {
                LOG.debug(" ... performing finish-runnable.");
                this.finishRunnable.onFinished();
            }
        } catch (RefreshCancelledException ignored) {
        } catch (RefreshException e) {
            // The detail of a BaseAppException cause is carried into the rethrown error; any other
            // cause gives a null detail.
            String detailText = e.getCause() instanceof BaseAppException ? ((BaseAppException) e.getCause()).getDetail() : null;
            BaseAppException error = new BaseAppException(e, detailText);
            if (this.errorHandler != null) {
                ErrorReporter.showError("Refreshing", error, false, this.errorHandler);
            }
            throw error;
        }
    }

    public void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }

    /**
     * Classifies each change in two ways. Direct refresh requests go into report. Working-tree
     * roots whose whole index must be compared go into result. After the loop, each root in result
     * adds a shallow root refresh plus a FILE refresh of every path its IndexChangeSet reports.
     * Example: a change to the index file inside the admin directory of a nested working tree sub,
     * whose admin directory lies in the project, gives finalPath index. scanPath marks that as
     * deleted, so sub goes into result.
     */
    private static Set<FilePath> expandPaths(GitProject repository, Collection<PathChange> paths, @NotNull RepositoryFilter monitor) throws BaseAppException {
        Set<FilePath> result = new HashSet<FilePath>();
        PathChangeCollector report = new PathChangeCollector();
        WorkingTreeRootResolver resolver = new WorkingTreeRootResolver(repository);
        for (PathChange path : paths) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking path " + path);
            }
            FilePath fullPath = path.getPath();
            // The path is neither the admin directory itself nor inside one, so it is an ordinary
            // working-tree change.
            if (!fullPath.getName().equals(LocalRepository.GIT_DIR_NAME.getName()) && !fullPath.getPath().contains("/" + LocalRepository.GIT_DIR_NAME.getName() + "/")) {
                if (ProjectRefreshTask.isGitSvnModulesFile(fullPath, repository, resolver)) {
                    // The git-svn modules file at a working tree root forces a recursive refresh
                    // of the entire project.
                    report.add(FilePath.ROOT, RefreshKind.RECURSIVE);
                } else if (fullPath.getName().equals(".gitignore")) {
                    // A .gitignore change can alter the status of anything below its directory, so
                    // that directory is refreshed recursively.
                    report.add(fullPath.getParent(), RefreshKind.RECURSIVE);
                } else {
                    // Other files are refreshed with their own kind combined with SINGLE.
                    report.add(fullPath, RefreshKind.combine(path.getKind(), RefreshKind.SINGLE));
                }
            } else {
                File workTree = resolver.getWorkingTreeRoot(fullPath);
                if (workTree == null) {
                    // With no working tree found, the change is recorded as it arrived.
                    report.addChange(path);
                } else {
                    FilePath workTreePath = PathUtils.relativize(repository.getRootDirectory(), workTree);
                    if (workTreePath == null) {
                        // When the working tree cannot be expressed relative to the project root,
                        // the whole project is refreshed recursively.
                        report.add(FilePath.ROOT, RefreshKind.RECURSIVE);
                    } else {
                        File adminDir = LocalRepository.resolveAdminDir(workTree);
                        if (PathUtils.relativize(repository.getRootDirectory(), adminDir) == null) {
                            // When the admin directory cannot be expressed relative to the project
                            // root, the change gets no finer analysis and the working tree's whole
                            // index is compared.
                            result.add(workTreePath);
                        } else {
                            FilePath relativePath = (FilePath) Assertions.notNull(fullPath.relativeTo(workTreePath));
                            FilePath finalPath = null;
                            if (!LocalRepository.GIT_DIR_NAME.isPrefixOf(relativePath)) {
                                // The path is under the working tree but outside its admin
                                // directory, so it is handled like an ordinary file change.
                                report.add(fullPath, RefreshKind.combine(path.getKind(), RefreshKind.SINGLE));
                            } else {
                                finalPath = (FilePath) Assertions.notNull(relativePath.relativeTo(LocalRepository.GIT_DIR_NAME));
                                if (MODULES_PATH.isPrefixOf(finalPath)) {
                                    // A change under the modules directory belongs to a
                                    // submodule's admin directory. findSubmodule rebases both the
                                    // working-tree path and the remaining path onto that
                                    // submodule.
                                    LanePair submodule = ProjectRefreshTask.findSubmodule(workTree, adminDir, (FilePath) Assertions.notNull(finalPath.relativeTo(MODULES_PATH)));
                                    if (submodule != null) {
                                        workTreePath = FilePath.resolve(workTreePath, (FilePath) submodule.getFirst());
                                        finalPath = (FilePath) submodule.getSecond();
                                    }
                                }
                                // Changes under the svn marker subpath cause no refresh.
                                if (!SVN_GIT_MARKER.isPrefixOf(finalPath)) {
                                    ChangeFlags flags = RepositoryChangeRefresher.scanPath(finalPath, path.getKind());
                                    // A path handed straight to scanPath is only ever marked added
                                    // or deleted, never modified.
                                    Assertions.check(!flags.isModified());
                                    // Deleted is checked first because scanPath marks added in
                                    // every case. So index, HEAD and logs/HEAD changes lead to an
                                    // index comparison, and any other admin change leads only to a
                                    // shallow root refresh.
                                    if (flags.isDeleted()) {
                                        result.add(workTreePath);
                                    } else if (flags.isAdded()) {
                                        report.add(FilePath.ROOT, RefreshKind.SHALLOW);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        for (FilePath workTreePath : result) {
            IndexChangeSet changes = IndexChangeSet.computeChanges(repository, workTreePath, monitor);
            report.add(FilePath.ROOT, RefreshKind.SHALLOW);
            for (FilePath relativePath : changes.getPaths()) {
                report.add(relativePath, RefreshKind.FILE);
            }
        }
        return report.getPaths();
    }

    /**
     * Walks the ancestors of relativePath, a path below the modules directory, in the order
     * getAncestors returns them. It looks for a directory in workTree whose admin directory is
     * exactly gitDir/modules/<ancestor>; the first match returns that ancestor and the remainder
     * below it. Example: lib/HEAD with lib's admin directory at gitDir/modules/lib gives (lib,
     * HEAD). If the remainder itself starts with the modules directory, the method recurses into
     * that submodule and prefixes the ancestor to the result. Returns null when no ancestor
     * qualifies.
     */
    @Nullable
    private static LanePair findSubmodule(@NotNull File workTree, @NotNull File gitDir, @NotNull FilePath relativePath) {
        List<FilePath> list = PathUtils.getAncestors(relativePath);
        // The root ancestor is dropped so that only real subdirectories are tried.
        list.remove(FilePath.ROOT);
        for (FilePath p1 : list) {
            File workTreePath = new File(workTree, p1.toOsPath());
            File adminDir = LocalRepository.findAdminDir(workTreePath);
            if (adminDir == null) continue;
            File parent = new File(gitDir, FilePath.resolve(MODULES_PATH, p1).toOsPath());
            if (!adminDir.equals(parent)) continue;
            FilePath remaining = (FilePath) Assertions.notNull(relativePath.relativeTo(p1));
            FilePath modulesRemaining = remaining.relativeTo(MODULES_PATH);
            if (modulesRemaining != null) {
                LanePair sub = ProjectRefreshTask.findSubmodule(workTreePath, adminDir, modulesRemaining);
                return sub == null ? null : new LanePair(FilePath.resolve(p1, (FilePath) sub.getFirst()), sub.getSecond());
            }
            return new LanePair(p1, remaining);
        }
        return null;
    }

    /**
     * True only when the name matches and the file sits directly at its working tree's root, for
     * example sub/.gitsvnextmodules where sub is the working tree; the same name deeper in that
     * tree returns false.
     */
    private static boolean isGitSvnModulesFile(FilePath fullPath, GitProject repository, WorkingTreeRootResolver resolver) {
        if (!fullPath.getName().equals(".gitsvnextmodules")) {
            return false;
        }
        File workTree = resolver.getWorkingTreeRoot(fullPath);
        if (workTree == null) {
            return false;
        }
        FilePath workTreePath = PathUtils.relativize(repository.getRootDirectory(), workTree);
        if (workTreePath == null) {
            return false;
        }
        FilePath relativePath = fullPath.relativeTo(workTreePath);
        return relativePath != null && relativePath.equals(GIT_SVN_MODULES_FILE);
    }

}
