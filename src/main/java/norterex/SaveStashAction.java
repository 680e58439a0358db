/*
 * Saves a stash for the selected repository. The action applies only when the request names a
 * repository. executeSaveStash checks that the repository has a HEAD, asks for a message and flags
 * in StashOptionsDialog, and queues a StashSaveOperation with them. The Object overrides cast to
 * OperationRequest and forward to the typed methods.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class SaveStashAction extends RepositoryChecks {

	private final StashContext stashContext;

	public SaveStashAction(final OperationRequest request, final StashContext stashContext, final RepositoryContext2 ctx) {
		super(request, ctx);
		this.stashContext = stashContext;
		request.addAndRun(this);
	}

	protected boolean isApplicable(final @NotNull OperationRequest request) {
		if (!super.isApplicable(request)) { return false; }

		return request.getSelectedRepository() != null;
	}

	protected void executeSaveStash(final @NotNull OperationRequest request) {
		GitRepository repository = Assertions.requireNonNull(request.getSelectedRepository());
		ProgressMonitor monitor = context.getProgressMonitor();
		// Stops before any dialog opens when checkHasHead fails.
		if (!checkHasHead(repository, Labels.getSaveStashTitle(), monitor)) { return; }

		FileSource source = repository.getRoot();
		StashOptionsDialog dialog = new StashOptionsDialog(stashContext, monitor);
		if (!dialog.open()) { return; }

		String message = dialog.getMessage();
		boolean keepIndex = dialog.isKeepIndex();
		boolean includeUntracked = dialog.isIncludeUntracked();

		context.getTaskQueue().submit(
				new StashSaveOperation(source.getRepository(), keepIndex, includeUntracked, message),
				new JobLabel("Save Stash"));
	}

	@Override protected boolean canRun(final Object nodes) {
		return isApplicable((OperationRequest) nodes);
	}

	@Override protected void execute(final Object nodes) {
		executeSaveStash((OperationRequest) nodes);
	}

	@Override protected boolean isApplicable(final Object nodes) {
		// The cast selects the OperationRequest overload above, so this method does not call
		// itself.
		return isApplicable((OperationRequest) nodes);
	}

}
