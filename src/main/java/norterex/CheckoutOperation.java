/*
 * Per-file command whose runOne asks the repository context's commands to update the operation's
 * target to the stored branch. The clean flag chooses the update mode: true gives CLEAN and false
 * gives CHECK. SwitchBranchAction3 and SwitchToAction both create it from the discard-changes
 * choice in their dialogs.
 */
package norterex;

/**
 * Updates the working directory to the given branch.
 */
final class CheckoutOperation extends PerFileCommand {

	public CheckoutOperation(FileSource file, BranchName branch, boolean clean) {
		// file is dereferenced before anything else, so a null file throws NullPointerException
		// here.
		super(file.getRepository());
		this.branch = branch;
		this.clean = clean;
	}


	@Override
	protected void runOne(FileSource file, RepoContext repoContext, CommandOptions operationContext, CommitSelectionListener selectionListener, ProgressReporter reporter, CancelCheck cancelCheck) throws BaseAppException {
		if (file == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (repoContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (operationContext == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (selectionListener == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (cancelCheck == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		// The cancelCheck is passed on so that the update itself can be cancelled.
		repoContext.createCommands().update(clean ? UpdateMode.CLEAN : UpdateMode.CHECK, branch, operationContext.getTarget(), reporter, cancelCheck);
	}


    private final boolean clean;
	private final BranchName branch;
}
