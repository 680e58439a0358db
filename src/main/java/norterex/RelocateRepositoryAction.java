/*
 * Action for a selected repository that the project lists itself. For a missing repository it asks
 * for the new location and swaps it into the folder's root paths. For any other state it opens
 * RepositorySettingsDialog on the repository's config file and saves the result. It registers with
 * the request at construction, and canRun uses the same test as isApplicable.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RelocateRepositoryAction extends RepositoryChecks<OperationRequest> {
    private final SetFilter repositories;

    public RelocateRepositoryAction(SetFilter repositories, OperationRequest request, RepositoryContext2 context) {
        super(request, context);
        if (repositories == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (request == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        this.repositories = repositories;
        request.addAndRun(this);
    }

    /**
     * Besides the base checks, the action needs an open folder and a selected repository view.
     */
    @Override
    protected boolean isApplicable(OperationRequest selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!super.isApplicable(selection)) {
            return false;
        }

        if (selection.getFolder() == null) {
            return false;
        }

        final RepositoryView view = selection.getSelection().getView();
        if (view == null) {
            return false;
        }

        // Only a repository the project lists itself (not one inside another's working tree) can
        // be relocated; a missing one counts.
        return !ResultType.isNestedRepository(view.getRepositoryLocation());
    }

    @Override
    protected void execute(OperationRequest s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The view was checked by isApplicable; this assertion repeats that rule.
        final GitRepository repo = Assertions.notNull(s.getSelection().getView()).getRepository();
        final File file = repo.getDirectory();
        final ProgressMonitor productInfo = context.getProgressMonitor();

        final RepoState repoState = repo.getState();
        if (repoState == RepoState.MISSING) {
            final RootPathsHolder rootPathsHolder = s.requireFolder().getRootHolder();
            // A mutable copy of the root paths is edited and then stored back as a new PathList2.
            final List<File> paths = new ArrayList<File>(rootPathsHolder.getRootPaths().getPaths());

            File newFile;
            // The chooser asks again while the pick is already among the root paths, and
            // cancelling returns with no change. Example: with paths [A, B] and A missing, picking
            // B asks again, while picking C replaces A with C.
            do {
                newFile = FileChoosers.chooseFile(file, "If the repository has been relocated, select its new location.", productInfo);
                if (newFile == null) {
                    return;
                }
            } while (paths.contains(newFile));

            CollectionUtil.replaceEntry(file, newFile, paths);
            rootPathsHolder.setRootPaths(new PathList2(paths));
            // Afterwards only the new location is passed to the repository filter.
            repositories.filter(Collections.singleton(newFile));
            return;
        }

        try {
            // For a repository that is present, the config is opened and edited in the dialog; if
            // the dialog is cancelled, save is never called.
            final GitConfigFile configFile = GitConfigFile.open(file);

            final RepositorySettingsDialog dialog = new RepositorySettingsDialog(configFile, productInfo);
            if (!dialog.open()) {
                return;
            }

            // The dialog's checkbox state is passed on to save.
            configFile.save(dialog.isChecked());
        } catch (final BaseAppException ex) {
            // Failures opening or saving the config are shown to the user instead of being thrown
            // on.
            ErrorReporter.showError(ex, false, productInfo);
        }
    }

    @Override
    protected boolean canRun(OperationRequest selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return isApplicable(selection);
    }
}
