/*
 * Offers a Close Branch action on the changes model. It applies only while the model has a
 * repository. It asks for a commit message in a dialog, then submits a command that records the
 * closing of the branch as a commit in the background. When that commit is made, the command
 * reports the target to its sink.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Closes the branch the working directory of the selected repository is on. Mercurial records
 * this as a commit, so the user enters its message.
 */
public final class BranchManagerAction extends ChangesAction<ChangesModel> {

    public BranchManagerAction(@NotNull ChangesModel model, @NotNull FileCompareTask history, @NotNull ActionContext actionContext, @NotNull RepoContext2 repoContext) {
        super(model, actionContext);
        setName("Close Branch");
        // The action registers itself with the same model that isApplicable checks.
        model.addAndRun(this);
    }

    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        return super.isApplicable(model) && model.getRepository() != null;
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        final RepositoryPath repository = (RepositoryRecord)model.getRepository();
        final ActionContext context = getActionContext();
        // The dialog names the repository by its directory name.
        final CloseBranchDialog dialog = new CloseBranchDialog(repository.getDirectory().getName(), context.getMonitor());
        // If the dialog is cancelled, nothing is submitted.
        if (!dialog.open()) {
            return;
        }
        // The message entered in the dialog becomes the commit message, and the context's runner
        // runs the command as a background job.
        context.getRunner().submit(new CloseBranchCommand(repository, dialog.getValue()), new JobLabel("Close Branch"));
    }

    static final class CloseBranchCommand extends PerFileCommand {
        private final String message;

        CloseBranchCommand(@NotNull RepositoryPath repository, @NotNull String message) {
            super(repository);
            this.message = message;
        }

        @Override
        protected void runOne(FileSource target, RepoContext context, CommandOptions options, CommitSelectionListener sink,
                              ProgressReporter reporter, CancelCheck check) throws BaseAppException {
            LOG.debug("Close branch of " + target);
            // The closing commit uses the message together with the target from the command
            // options.
            context.createCommands().commitCloseBranch(message, options.getTarget(), reporter, check);
            sink.onCommitSelected(target, Phase.FULL, false);
        }
    }

    /**
     * Asks for the message of the closing commit; an empty message is not accepted.
     */
    private static final class CloseBranchDialog extends InputDialog {
        CloseBranchDialog(@NotNull String repositoryName, @NotNull ProgressMonitor monitor) {
            super("", "Close Branch", "Close the current branch of " + repositoryName, "Enter the commit message.", monitor);
        }

        @Override
        protected void validate(String value, @NotNull String currentValue) throws LicenseException {
            // A message of only whitespace counts as empty: "   " trims to length 0 and is
            // refused, so the dialog cannot be accepted with it.
            if (value == null || value.trim().length() == 0) {
                throw new LicenseException("The commit message must not be empty.");
            }
        }
    }
}
