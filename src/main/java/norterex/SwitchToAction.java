/*
 * A picker action in the branch manager that switches to the selected branch. It is applicable
 * when the selected ref is a directory and is not the current one. Running it asks through
 * ThrowAwayChangesDialog whether to discard local changes, then gives a CheckoutOperation to the
 * branch manager dialog to run.
 */
package norterex;

final class SwitchToAction extends ActionBase {

	public SwitchToAction(RepositoryRecord repo, BranchManagerDialog dispatcher, PickerViewer viewer, ProgressMonitor shell) {
		super(viewer);
		this.repo = repo;
		this.dispatcher = dispatcher;
		this.shell = shell;
		setName(Messages.get("Switch To"));
		// The action adds itself to the viewer, so constructing it is enough to show it.
		viewer.addAction(this);
	}


	protected boolean canSwitch(PickerViewer viewer) {
		if (viewer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		RefItem2 item = (RefItem2) viewer.getSelectedItem();
		// With no selection the action is not applicable. Example: selecting the current branch
		// also gives false, even though its ref is a directory.
		return item == null ? false : item.getRef().isDirectory() && !item.isCurrent();
	}


	protected void switchBranch(PickerViewer viewer) {
		if (viewer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The branch is the owner of the selected ref. requireNonNull relies on isApplicable
		// having seen a selection.
		BranchName branch = ((RefItem2) Assertions.requireNonNull(viewer.getSelectedItem())).getRef().getOwner();
		ThrowAwayChangesDialog discard = new ThrowAwayChangesDialog(shell);
		// If that dialog is cancelled, no checkout is run.
		if (!discard.open()) {
			return;
		}
		boolean discardChanges = discard.getDiscardChanges();
		dispatcher.runOperation(new CheckoutOperation(repo.createHistory(), branch, discardChanges), "Switch Branch");
	}


	@Override
	protected void execute(Object context) {
		// The context is cast to PickerViewer, so any other type throws ClassCastException.
		switchBranch((PickerViewer) context);
	}


	@Override
	protected boolean isApplicable(Object context) {
		return canSwitch((PickerViewer) context);
	}


    private final RepositoryRecord repo;
	private final BranchManagerDialog dispatcher;
	private final ProgressMonitor shell;
}
