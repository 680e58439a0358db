/*
 * Runs as a queued file task that resets a repository's submodules to the commits their parent
 * records, first asking the user about any submodule whose HEAD would become unreachable. perform
 * checks each file through confirmReset. Only if every check passes does it hand the whole list to
 * SubmoduleReset.reset, in recursive REINITIALIZE_SVN mode with reportOnly off, so failures
 * surface as exceptions.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ConfirmedSubmoduleReset extends FileCollectionTask {

    /**
     * Progress monitor used as the owner of each confirmation dialog. In perform the parameter
     * named parent is the repository connection, so this field is reached there as this.parent.
     */
    private final ProgressMonitor parent;

    public ConfirmedSubmoduleReset(@NotNull FileSource repositoryPath, @NotNull ProgressMonitor parent) {
        super(Collections.singleton(repositoryPath));
        this.parent = parent;
    }

    @Override
    protected void perform(List fileList, RepoConnection parent, TaskOutput output,
                           CommitSelectionListener gwtListener, ProgressReporter progress, CancelCheck cancel)
            throws BaseAppException {

        // The first declined confirmation returns without resetting anything, including files that
        // were already confirmed.
        for (FilePath file : (List<FilePath>) fileList) {
            if (!confirmReset(file, parent, this.parent))
                return;
        }

        SubmoduleReset.reset(
                fileList,
                parent.getRepoPath(),
                false,
                ResetMode.REINITIALIZE_SVN,
                true,
                output,
                gwtListener,
                RepoCache.of(parent),
                progress,
                cancel
        );
    }

    // asks for confirmation if the submodule HEAD is not reachable from any ref
    private static boolean confirmReset(@NotNull FilePath file, @NotNull RepoConnection repoConnection, @NotNull ProgressMonitor parent)
            throws BaseAppException {

        RepositoryPath submodulePath = repoConnection.getRepoPath().getSubmodulePath(file);
        // Opens a separate connection to the submodule. The finally block closes it on every path,
        // including when the dialog throws.
        RepoConnection open = repoConnection.getRepositoryFactory().open(new SubmodulePath(submodulePath));
        try {
            LocalRepository repository = open.getRepository();
            // An invalid repository or a null HEAD needs no question, so the method falls through
            // to true.
            if (repository.isValid()) {
                Label2 headCommitId = repository.getHeadCommit();
                if ((headCommitId != null)) {
                    ReachabilityChecker checker = new ReachabilityChecker(open);
                    // Refs must be collected before isReachable can test the HEAD commit against
                    // them.
                    checker.collectRefs();
                    if (!checker.isReachable(headCommitId)) {
                        if (!ErrorReporter.confirm(Dialogs.getShell(), "Do you want to reset even the HEAD commit won't be accessible anymore?",
                                "The submodule HEAD is not reachable from any ref. After resetting, it will be hard to access this commit.",
                                "Reset", true, parent)) {
                            return false;
                        }
                    }
                }
            }

            return true;
        } finally {
            open.close();
        }
    }

}
