/*
 * Registers an add-tag action on the changes model and makes it applicable only while the model
 * has a repository. When performed, it checks the repository record under the add-tag label. If
 * that check passes, it queues an HgTagLoader for the repository's changeset on the context's
 * runner.
 */
package norterex;

public final class AddTagAction3 extends ChangesAction {

	public AddTagAction3(ChangesModel changesModel, ActionContext context) {
		super(changesModel, context);
		if (changesModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Registration comes after both null checks, so a null argument fails before the model is
		// given this action.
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
		ActionContext context = getActionContext();
		// If the record check fails, the action ends and nothing is queued.
		if (!checkRecord(repo, BranchManagerStrings.getAddTagLabel(), context.getMonitor())) {
			return;
		}
		// The loader gets both the context and this queue, so the queue the tag work is submitted
		// to is also the one it is handed.
		ActionQueue queue = context.getRunner();
		// Submitted without a JobLabel, unlike the checkout actions. The repository's changeset is
		// passed to HgTagLoader.
		queue.submit(
			new HgTagLoader(
				repo, "Add tag to current CURRENT revision",
				context, queue, repo.getChangeset()));
	}

}
