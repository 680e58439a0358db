/*
 * Background task that builds the rows of the branch and tag list. It opens a repository context
 * and adds one row for each directory entry and each file entry. It adds an extra current row when
 * no directory matched the current branch, then hands the rows to the UI through a shell consumer.
 * Whether loading succeeds or fails, the loading flag is released synchronously on the SWT thread
 * before any result or error handler runs.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ListLoadTask implements Task {
    private final RepositoryPath repository;
    private final RepoContextFactory repositoryManager;
    private final ShellSource resultSink;
    /**
     * The result and release handlers read this field to reach the controller through this task.
     */
    final ListController controller;

    public ListLoadTask(RepositoryPath repository, RepoContextFactory repositoryManager, ShellSource resultSink,
        ListController controller)
    {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repositoryManager == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (resultSink == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (controller == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.repository = repository;
        this.repositoryManager = repositoryManager;
        this.resultSink = resultSink;
        this.controller = controller;
    }

    public void execute(CancelCheck cancel) {
        if (cancel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        try {
            ShellConsumer consumer = loadItems();
            if (consumer != null) {
                resultSink.runWithShell(consumer);
            }
        } catch (AppException cancelled) {
            Logs.LOG.info("Operation cancelled.");
            Logs.LOG.debug(cancelled.getMessage(), cancelled);
        } catch (BaseAppException error) {
            // Any other BaseAppException is logged and then shown to the user through an
            // ErrorResultHandler run with the shell.
            Logs.LOG.error(error.getMessage(), error);
            resultSink.runWithShell(new ErrorResultHandler(this, error));
        }
    }

    private ShellConsumer loadItems() throws BaseAppException {
        final List list = new ArrayList();
        final RepoContext context = repositoryManager.createContext(repository);
        try {
            MercurialRepository fileOps = context.createFileOps();
            BranchName currentBranch = fileOps.getCurrentBranch();

            List directories = new ArrayList();
            List files = new ArrayList();
            fileOps.loadBranchesAndTags(directories, files);
            // Becomes true once any directory entry's owner equals the current branch, and decides
            // whether the extra row below is added.
            boolean matched = false;

            MercurialRepo repo = context.getRepo();
            for (Iterator iterator = directories.iterator(); iterator.hasNext();) {
                DirectoryEntry e = (DirectoryEntry) iterator.next();
                ChangesetInfo info = repo.getChangesetInfo(e.getDepth());
                // For example, with current branch X and directory owners X and Y, only the first
                // row is marked current.
                boolean current = ObjectUtils.equal(currentBranch, e.getOwner());

                matched |= current;
                list.add(new RefItem2(e, current, false, info));
            }

            for (Iterator iterator = files.iterator(); iterator.hasNext();) {
                ConfiguredCommand set = (ConfiguredCommand) iterator.next();
                ChangesetInfo info = repo.getChangesetInfo(set.getTimeout());
                list.add(new RefItem2(set, false, false, info));
            }

            // When no directory row was current, the working revision becomes an extra row. It is
            // marked current, has its third flag set, and is built from a new DirectoryEntry for
            // the current branch at that changeset's revision.
            if (!matched) {
                int depth = repo.getWorkingRevision();
                // A negative working revision skips the extra row, so the list then has no current
                // row at all.
                if (!(depth < 0)) {
                    ChangesetInfo details = repo.getChangesetInfo(depth);
                    list.add(new RefItem2(new DirectoryEntry(currentBranch, false, details.getRevision()),
                                          true, true, details));
                }
            }
        } finally {
            // This runs on both return and exception, clearing the context and resetting the
            // loading flag through runSync before execute hands anything to the shell.
            context.clearState();
            SwtThread.runSync(new ReleaseLoadingTask(this));
        }
        // Reached only after the finally block has run, so the loading flag is cleared before
        // these items are shown.
        return new LoadedResultHandler(this, list);
    }
}
