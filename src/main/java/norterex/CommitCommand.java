package norterex;

import java.util.Collections;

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
        context.getRunner().submit(new CommitChangesCommand(repository, dialog.getValue()), new JobLabel("Commit"));
    }

    /**
     * Commits everything changed in the repository.
     */
    private static final class CommitChangesCommand extends PerFileCommand {
        private final String message;

        CommitChangesCommand(@NotNull RepositoryPath repository, @NotNull String message) {
            super(repository);
            this.message = message;
        }

        @Override
        protected void runOne(FileSource target, RepoContext context, CommandOptions options, CommitSelectionListener sink,
                              ProgressReporter reporter, CancelCheck check) throws BaseAppException {
            LOG.debug("Commit " + target);
            context.createCommands().commit(Collections.singletonList(FilePath.ROOT), message, options.getTarget(), reporter);
            sink.onCommitSelected(target, Phase.FULL, false);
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
