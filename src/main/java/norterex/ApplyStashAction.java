/*
 * For a selected node or submodule in a repository view, opens the add-submodule wizard and queues
 * the task it produces. The constructor registers the action with its request. canRun and
 * isApplicable both test the selection through canApply, and execute runs applyStash. When the
 * selected node is dirty, is a submodule, and its repository location reports an error, a plain
 * stash save is queued instead and no wizard is shown.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ApplyStashAction extends RepositoryChecks {
	private final ProjectContext projectContext;
	private final StatusHandler statusHandler;
	private final ChangeRegistry changeRegistry;

	public ApplyStashAction(final @NotNull OperationRequest request, final @NotNull RepositoryContext2 context,
			final @NotNull ProjectContext projectContext, final @NotNull ChangeRegistry changeRegistry,
			final @NotNull StatusHandler statusHandler) {
		super(request, context);
		this.projectContext = projectContext;
		this.statusHandler = statusHandler;
		this.changeRegistry = changeRegistry;
		// This comes after every field is assigned, so the action is complete when the request
		// receives it.
		request.addAndRun(this);
	}

	protected void applyStash(final @NotNull OperationRequest request) {
		RepositoryView view = Assertions.requireNonNull(request.getSelection().getView());
		boolean dirty = view.getNode(false).getStatus().isDirty();
		boolean submoduleSelected = view.getSelectionInfo().getKind() == SelectionKind.SUBMODULE;
		// True only for a dirty node whose selection is a submodule.
		boolean hasStash = dirty && submoduleSelected;
		// This stash keeps no index, leaves out untracked files and has no message.
		if (hasStash && view.getRepositoryLocation() == ResultType.ERROR) {
			RepoNode repoNode = view.getNode(true);
			JobLabel label = new JobLabel(ActionTitles.getSaveBeforeApplyTitle());
			context.getTaskQueue().submit(new StashSaveOperation(repoNode.getRepository(), false, false, null), label);
			return;
		}

		// The getNode(false) node is used only in the dirty-submodule case with a usable location;
		// every other case takes getNode(true).
		RepoNode repoNode = hasStash && ResultType.isUsable(view.getRepositoryLocation()) ? view.getNode(false) : view.getNode(true);
		GitRepository repository = repoNode.getRepository();
		RemoteEntry remote = repository.getRemotes().getOrigin();
		// The origin remote's URL becomes the wizard's parent path; with no origin it is null, and
		// the page then passes null to listSources.
		ResourceLocation location = remote != null ? remote.getUrl() : null;

		// A bare repository is registered with creatingNew false.
		AddSubmoduleWizard wizard =
				new AddSubmoduleWizard(repoNode, !repository.isBare(),
						changeRegistry, statusHandler, projectContext, location, context.getProgressMonitor());
		// Cancelling the wizard queues nothing.
		if (!wizard.open()) { return; }

		JobLabel label = new JobLabel(ActionTitles.getAddSubmoduleTitle());
		context.getTaskQueue().submit(wizard.getOperation(), label);
	}

	protected boolean canApply(final @NotNull OperationRequest request) {
		if (!super.isApplicable(request)) { return false; }
		RepositoryView view = request.getSelection().getView();
		if (view == null) { return false; }

		SelectionKind kind = view.getSelectionInfo().getKind();
		return kind == SelectionKind.NODE || kind == SelectionKind.SUBMODULE;
	}

	@Override protected boolean canRun(final Object nodes) {
		// The three overrides cast their argument to OperationRequest, so any other argument type
		// fails with ClassCastException.
		return canApply((OperationRequest) nodes);
	}

	@Override protected void execute(final Object nodes) {
		applyStash((OperationRequest) nodes);
	}

	@Override protected boolean isApplicable(final Object nodes) {
		return canApply((OperationRequest) nodes);
	}

}
