/*
 * Switches the working directory of the changes model's repository to another branch. Like the
 * add-tag action, it registers itself with addAndRun and is applicable only while the model has a
 * repository. performAction checks the record and opens a SwitchWorkingDirectoryDialog whose
 * settings come from the hg.switch child of the command context. If the user confirms, it queues a
 * CheckoutOperation labelled Switch Branch.
 */
package norterex;

public final class SwitchBranchAction3 extends ChangesAction {

	public SwitchBranchAction3(ChangesModel changesModel, FileCompareTask commandContext, RepoContext2 branchOptions, ActionContext context) {
		super(changesModel, context);
		if (changesModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (commandContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (branchOptions == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.branchOptions = branchOptions;
		this.commandContext = commandContext;

		// Both fields are assigned before registration, so the action is complete when the model
		// receives it.
		changesModel.addAndRun(this);
	}


	protected boolean isApplicable(ChangesModel model) {
		if (model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (!super.isApplicable(model)) {
			return false;
		}
		return model.getRepository() != null;
	}


	protected void performAction(ChangesModel model) {
		if (model == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// requireNonNull relies on isApplicable having seen a repository.
		RepositoryRecord repo = (RepositoryRecord) Assertions.requireNonNull(model.getRepository());
		ProgressMonitor monitor = getActionContext().getMonitor();
		// If the record check fails, the action ends before any dialog opens.
		if (!checkRecord(repo, BranchManagerStrings.getSwitchBranchLabel(), monitor)) {
			return;
		}
		ActionQueue queue = getActionContext().getRunner();
		SwitchWorkingDirectoryDialog dialog = new SwitchWorkingDirectoryDialog(repo.createHistory().getRepository(), branchOptions, monitor);
		// The dialog's settings are stored under the hg.switch child of the command context.
		dialog.setSettings(commandContext.getChild("hg.switch"));
		// If the dialog is cancelled, nothing is queued.
		if (!dialog.open()) {
			return;
		}
		// These getters return what the dialog's captureState stored from the picker and the
		// checkbox.
		BranchName branch = dialog.getSelectedBranch();
		boolean discardChanges = dialog.getDiscardChanges();
		// discardChanges becomes the operation's clean flag. True requests a CLEAN update and
		// false a CHECK update.
		queue.submit(
			new CheckoutOperation(repo.createHistory(), branch, discardChanges),
			new JobLabel("Switch Branch"));
	}



    private final FileCompareTask commandContext;
	private final RepoContext2 branchOptions;
}
