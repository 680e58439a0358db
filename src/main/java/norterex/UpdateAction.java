/*
 * Changes-view action that updates the working copy to a commit the user picks. It applies only
 * when the base class allows it and the model has a repository. Performing it checks the
 * repository record and opens UpdateDialog on the record's history. On confirmation, it submits an
 * UpdateCommand with the chosen revision and clean flag as a job labelled "Update".
 */
package norterex;

public final class UpdateAction extends ChangesAction {
    
    private final LogContext2 dialogFactory;
    private final FileCompareTask history;

    public UpdateAction(ChangesModel model, LogContext2 dialogFactory, FileCompareTask history,
            ActionContext actionContext) {
        super(model, actionContext);

        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dialogFactory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (history == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        this.dialogFactory = dialogFactory;
        this.history = history;
        // Called after the fields are assigned, so any immediate callback from addAndRun sees a
        // fully built action.
        model.addAndRun(this);
    }

    @Override
    protected boolean isApplicable(ChangesModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (!super.isApplicable(model)) {
            return false;
        }
        // A null repository makes the action unavailable, which is what performAction's notNull
        // assertion relies on.
        return model.getRepository() != null;
    }

    @Override
    protected void performAction(ChangesModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        RepositoryRecord record = (RepositoryRecord) Assertions.notNull(model.getRepository());
        ActionContext actionContext = getActionContext();
        ProgressMonitor monitor = actionContext.getMonitor();

        // If checkRecord rejects the record, nothing is opened or submitted.
        if (!checkRecord(record, ActionTexts.getTitle(), monitor)) {
            return;
        }

        RepoHistory repoHistory = record.createHistory();
        UpdateDialog dialog = new UpdateDialog(repoHistory, dialogFactory, history, monitor);

        // Cancelling the dialog submits no command.
        if (!dialog.open()) {
            return;
        }
        // Both values are captured in the dialog's captureState, so they are read only after open
        // returned true.
        boolean clean = dialog.isClean();
        RevisionSelection selection = dialog.getSelection();
        actionContext.getRunner().submit(new UpdateCommand(record, selection, clean), new JobLabel("Update"));
    }

}
