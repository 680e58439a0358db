/*
 * Keeps the switch dialog's message in step with its branch picker. The prompt shows while no ref
 * is selected and is cleared once one is.
 */
package norterex;

class BranchSelectionListener implements Notifiable {

	BranchSelectionListener(SwitchWorkingDirectoryDialog aThis) {
		super();
		this.dialog = aThis;
	}


	public void notifyChanged() {
		dialog.setMessage(dialog.branchSelector.getSelectedRef() == null ? "Select the branch you want the working directory to be switched to." : null);
	}

	final SwitchWorkingDirectoryDialog dialog;
}
