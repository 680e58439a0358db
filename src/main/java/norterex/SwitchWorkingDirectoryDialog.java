/*
 * Lets the user pick a branch of a repository and choose whether to throw away local changes.
 * createContents builds the picker, a ListController over the picker's facade, and the checkbox.
 * onShow makes the controller refresh the list, and any button press first calls cancel on the
 * controller. captureState copies the selected ref and the checkbox state into fields that the
 * getters return.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class SwitchWorkingDirectoryDialog extends DialogBase {

	public SwitchWorkingDirectoryDialog(RepositoryPath repo, RepoContext2 branchOptions, ProgressMonitor monitor) {
		super(268437616, "Switch the working directory to a different branch", "Select the branch you want the working directory to be switched to.", DirectoryIcons.getIcon(), monitor);
		if (repo == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (branchOptions == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.repo = repo;
		this.branchOptions = branchOptions;
		setTitle(BranchManagerStrings.getSwitchBranchLabel());
		getOkButton().setText("Switch");
		// The OK button starts disabled and is handed to the picker in createContents.
		getOkButton().setEnabled(false);
	}


	@Override
    protected Control createContents(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Composite composite = WidgetFactory.createComposite(parent);

		// The picker, selection model and checkbox only exist after createContents. captureState,
		// onShow and the listener all depend on them.
		branchSelector = ReferencePicker.createSwitchPicker(branchOptions);
		selectionModel = new ListController(repo, branchSelector.getFacade(), branchOptions);
		Control table = branchSelector.createControl(5, 300, composite);
		// Hands the OK button to the picker, which was left disabled by the constructor.
		branchSelector.addListener(getOkButton());
		// The BranchSelectionListener given here updates this dialog's message from the picker's
		// selection through notifyChanged.
		branchSelector.setSorter(new BranchSelectionListener(this));

		discardCheckbox = new CheckBoxField("Throw away local changes", composite);
		ButtonConsumer gv = ButtonConsumer.create();
		discardCheckbox.registerVisitor(gv);
		gv.finish();

		GridBuilder gt = new GridBuilder(composite);
		gt.setup();
		gt.begin();
		gt.spacing();
		gt.fill();
		gt.end();
		gt.add(table, 0, 0, 1, 2);
		gt.add(discardCheckbox.createControl(), 2, 0);
		if (composite == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return composite;
	}


	@Override
    protected boolean captureState() {
		discardChanges = discardCheckbox.isSelected();
		// getSelectedRef can be null, as BranchSelectionListener checks, so selectedBranch may be
		// null.
		selectedBranch = branchSelector.getSelectedRef();
		return true;
	}


	@Override
    protected void onShow() {
		// The base show runs first and the branches are loaded afterwards.
		super.onShow();
		// The refresh is left to the controller once the dialog is showing.
		selectionModel.refresh();
	}


	@Override
    protected void onButtonPressed(int id) {
		// cancel runs before the base handling for every button, OK included.
		selectionModel.cancel();
		super.onButtonPressed(id);
	}


	public boolean getDiscardChanges() {
		return discardChanges;
	}


	public BranchName getSelectedBranch() {
		return selectedBranch;
	}


    /**
     * Package-private so that BranchSelectionListener can read the selection.
     */
    ReferencePicker branchSelector;
	private final RepositoryPath repo;
	private final RepoContext2 branchOptions;
	private ListController selectionModel;
	private CheckBoxField discardCheckbox;
	private BranchName selectedBranch;
	private boolean discardChanges;
}
