package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Commits the changes of the repository that holds the selected change, with a message the user
 * enters.
 */
public final class CommitCommand extends ChangesAction<ChangesModel> {

    public CommitCommand(@NotNull ChangesModel model, @NotNull FileCompareTask history, @NotNull ActionContext actionContext,
                         @NotNull CompareLauncher compareLauncher, @NotNull RepoContextFactory contextFactory, @NotNull LogPresenter logPresenter) {
        super(model, actionContext);
        setName("Commit");
        model.addAndRun(this);
    }

    /**
     * Applicable while a change is selected.
     */
    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        return super.isApplicable(model) && !model.getChange().isEmpty();
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        final RepositoryPath repository = model.getChange().getSource().getRepository();
        final ActionContext context = getActionContext();
        final CommitMessageDialog dialog = new CommitMessageDialog(repository.getDirectory().getName(), context.getMonitor());
        if (!dialog.open()) {
            return;
        }
        // hg takes no pattern for the whole working copy, so the changed files are named.
        final List files = new ArrayList();
        for (Object row : model.getChangedFiles()) {
            final FileEntry entry = (FileEntry)row;
            final FileState state = entry.getFileStatus().getStatus();
            if ((state == FileState.MODIFIED || state == FileState.ADDED || state == FileState.REMOVED) && repository.getDirectory().equals(entry.getSource().getRepository().getDirectory())) {
                files.add(new FileSource(repository, entry.getPath()));
            }
        }
        context.getRunner().submit(new CommitChangesCommand(files, dialog.getValue()), new JobLabel("Commit"));
    }

    /**
     * Commits the given changed files, one commit per repository.
     */
    static final class CommitChangesCommand extends GroupedCommand {
        private final String message;

        CommitChangesCommand(@NotNull Collection files, @NotNull String message) {
            super(files);
            this.message = message;
        }

        @Override
        protected void runGroup(List list, RepoContext context, CommandOptions options, MarkSink sink,
                                ProgressReporter reporter, CancelCheck check) throws BaseAppException {
            LOG.debug("Commit " + list);
            // A merge is committed whole, as hg does not commit a part of it, with the tracked
            // changes only.
            if (context.getRepo().isMerging()) {
                context.createCommands().commitAddRemove(message, false, options.getTarget(), reporter, check);
            } else {
                context.createCommands().commit(list, message, options.getTarget(), reporter);
            }
            sink.acceptAll(list, Phase.FULL, false);
        }
    }

    /**
     * Asks for the commit message; an empty message is not accepted.
     */
    private static final class CommitMessageDialog extends InputDialog {
        CommitMessageDialog(@NotNull String repositoryName, @NotNull ProgressMonitor monitor) {
            super("", "Commit", "Commit " + repositoryName, "Enter the commit message.", monitor);
        }

        @Override
        protected void validate(@Nullable String value, @NotNull String currentValue) throws LicenseException {
            if (value == null || value.trim().length() == 0) {
                throw new LicenseException("The commit message must not be empty.");
            }
        }
    }
}
