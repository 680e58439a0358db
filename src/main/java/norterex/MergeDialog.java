/*
 * Builds the merge dialog on top of a commit log. The user picks a commit and a mode: either a
 * branch merge with optional fast-forward, or a cherry-pick with optional reverse, plus a parent
 * for merge commits. Every editor change runs the same chain of update methods, which toggles
 * checkbox visibility, switches the MergeCommitFilter mode, refills the parent selector and sets
 * the highlighted range. canProceed first runs the SVN property-loss check and only then copies
 * the choices into fields that the getters expose. onResize writes the mode back to MergeOptions.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class MergeDialog extends LogTab implements EditorListener {

	private final LogServices context;
	private final MergeOptions mergeOptions;
	/**
	 * False for SVN repositories, which hides the fast-forward option and overrides the stored
	 * preference.
	 */
	private final boolean canFastForward;
	private final GitRepository repository;
	private MergeCommitFilter commitFilter;
	private RadioButtonEditor ancestorsRadio;
	private RadioButtonEditor cherryPickRadio;
	private CheckBoxField fastForwardCheckBox;
	private CheckBoxField reverseCheckBox;
	private ParentSelector commitSelector;
	/**
	 * This field and the ones below it are written only by canProceed and read through the
	 * getters; they keep their defaults until canProceed gets past the property-loss check.
	 */
	private boolean ancestorsSelected;
	private boolean fastForwardEnabled;
	private boolean cherryPickEnabled;
	private TextSource2 sourceRevision;
	private Label2 sourceId;
	private List selectedCommits;
	private Integer selectedIndex;

	public MergeDialog(RepositoryNode request, LogServices context, DialogSizeStore dialogSettings,
			MergeOptions mergeOptions, ProgressMonitor progressMonitor) {
		super(
			LogRequest.forRequest(request),
			"Merge",
			"Select the branch or commit to merge and how they should be merged into the Working Tree.",
			DialogImages.getMergeImage(),
			mergeOptions,
			context,
			progressMonitor);
		this.context = context;
		this.mergeOptions = mergeOptions;
		repository = request.getRepository();
		canFastForward = !repository.isSvnRepository();

		getOkButton().setName(MergeTexts.getMergeButtonLabel());
		getOkButton().setToolTip(MergeTexts.getMergeButtonToolTip());
		// Restores the size stored under the key "git.merge", defaulting to 730 by 570.
		restoreSize(dialogSettings.getSize("git.merge", 730, 570));
	}

	@Override
	protected void loadContent(LogController logController) throws LicenseException {
		// The ancestors mode requires a single item, the reverse option allows exactly one commit,
		// and a plain cherry-pick goes through the merge-commit rule; the validators report
		// failures as LicenseException with the user-facing text.
		if (ancestorsRadio.isSelected()) {
			logController.requireSingleItem(
				"Select the start commit of the branch from where the commits should be merged." +
				" To merge multiple single commits, select the option '" +
				MergeTexts.getCherryPickOptionLabel() + "'.");
		} else {
			if (reverseCheckBox.isSelected()) {
				MergeInputValidator.checkReverseMerge(logController.getItems());
			} else {
				MergeInputValidator.checkCherryPick(logController.getItems());
			}
		}
	}

	/**
	 * Order matters: visibility and filter mode come first, and the range update reads the parent
	 * selector that updateCommitSelector has just refilled.
	 */
	public void onEditorChanged(BaseEditor editor) {
		updateCheckBoxes();
		updateFilterMode();
		updateCommitSelector();
		updateCommitFilter();
		updateButtons();
		updateErrorMessage();
	}

	@Override
	protected Control createControl(Composite area) {
		Composite parent = WidgetFactory.createComposite(area);

		Control logControl = createContent(parent);
		ButtonGroup buttonGroup = new ButtonGroup();
		ancestorsRadio =
			new RadioButtonEditor(
				"Branch consisting of selected commit and its ancestors (prepares merge-commit; option to 'squash' when committing)",
				buttonGroup,
				parent);
		fastForwardCheckBox =
			new CheckBoxField(
				"If possible, just move the branch pointer forward (fast-forward)",
				parent);
		cherryPickRadio =
			new RadioButtonEditor(MergeTexts.getCherryPickOptionLabel(), buttonGroup, parent);
		reverseCheckBox =
			new CheckBoxField("Apply changes in reverse (revert command)",
				parent);
		// Cherry-pick and reverse-merge both select the cherry-pick radio and differ only in the
		// reverse checkbox; any other stored mode selects the ancestors radio.
		MergeMode mode = mergeOptions.getMode();
		if (mode == MergeMode.cherryPick) {
			cherryPickRadio.onUserChange();
			reverseCheckBox.setSelected(false);
		} else if (mode == MergeMode.reverseMerge) {
			cherryPickRadio.onUserChange();
			reverseCheckBox.setSelected(true);
		} else {
			ancestorsRadio.onUserChange();
		}
		// Fast-forward starts checked only when the repository allows it and the stored preference
		// is on.
		fastForwardCheckBox.setSelected(canFastForward
				&& mergeOptions.canFastForward());
		commitSelector = new ParentSelector(parent);
		commitSelector.setListener(new MergeSelectionListener(this));
		commitSelector.setEnabled(false);

		// Listeners are attached only after the initial mode is applied, and the explicit calls
		// below then sync visibility and filter mode.
		ancestorsRadio.addListener(this);
		fastForwardCheckBox.addListener(this);
		cherryPickRadio.addListener(this);
		reverseCheckBox.addListener(this);
		LogController logController = getLogController();
		// Reachability is measured from the repository's head commit, not from the commit the user
		// selects.
		commitFilter =
			MergeCommitFilter.create(logController, repository.getHeadCommitId());
		// Table selection changes refresh the highlighted range and the SVN warning through
		// MergeRefreshListener.
		logController.getTable().addSelectionListener(new MergeRefreshListener(this));
		updateCheckBoxes();
		updateFilterMode();

		ButtonConsumer buttonConsumer = ButtonConsumer.create();
		addToolBar(buttonConsumer);

		ancestorsRadio.attach(buttonConsumer);
		fastForwardCheckBox.registerVisitor(buttonConsumer);
		reverseCheckBox.registerVisitor(buttonConsumer);
		cherryPickRadio.attach(buttonConsumer);
		commitSelector.setStyle(buttonConsumer);

		buttonConsumer.apply();

		// Columns are content, gap, indent, content, gap, fill; rows are one fill row for the log,
		// then five content rows separated by gaps. place takes row and column first and then the
		// spans, so the log spans all six columns and each checkbox sits one column in from its
		// radio.
		GridBuilder grid = new GridBuilder(parent);
		grid.addColumn();
		grid.addColumnGap();
		grid.addIndentColumn();
		grid.addColumn();
		grid.addColumnGap();
		grid.addFillColumn();
		grid.addFillRow();
		grid.addRowGap();
		grid.addRow();
		grid.addRowGap();
		grid.addRow();
		grid.addRowGap();
		grid.addRow();
		grid.addRowGap();
		grid.addRow();
		grid.addRowGap();
		grid.addRow();
		grid.place(logControl, 0, 0, 1, 6);
		grid.place(LabelFactory.createLabel("Merge", parent), 2, 0);
		grid.place(ancestorsRadio.createControl(), 2, 2, 1, 4, true, true, true, false);
		grid.place(fastForwardCheckBox.createControl(), 4, 3, 1, 3, true, true, true, false);
		grid.place(cherryPickRadio.createControl(), 6, 2, 1, 4, true, true, true, false);
		grid.place(reverseCheckBox.createControl(), 8, 3, 1, 3, true, true, true, false);
		grid.place(commitSelector.getControl().createControl(), 10, 3);

		return parent;
	}

	@Override
	protected void onRefresh() {
		// The parent list depends on the single selected item, so it is refilled after every log
		// refresh.
		super.onRefresh();
		updateCommitSelector();
	}

	@Override
	protected boolean canProceed() {
		// A declined property-loss check returns here, before any result field is overwritten.
		if (!checkMergeSources()) {
			return false;
		}
		ancestorsSelected = ancestorsRadio.isSelected();
		// A hidden checkbox counts as off even if it is still checked, for example after switching
		// to cherry-pick.
		fastForwardEnabled = fastForwardCheckBox.isVisibleFlag()
			&& fastForwardCheckBox.isSelected();
		// True only when the cherry-pick radio and the reverse checkbox are both selected, the
		// same case getMergeMode reports as reverseMerge.
		cherryPickEnabled = cherryPickRadio.isSelected()
			&& reverseCheckBox.isSelected();
		RefView singleItem = getLogController().getSingleItem();
		// Without a single item, both source fields are reset so that values from an earlier call
		// do not carry over.
		if (singleItem != null) {
			sourceRevision = MergeAction2.selectMergeSource(singleItem);
			sourceId = singleItem.getCommit();
		} else {
			sourceRevision = null;
			sourceId = null;
		}
		selectedCommits = new ArrayList();
		for (RefView item : (List<RefView>) getLogController().getItems()) {
			selectedCommits.add(item.getCommit());
		}
		// Holds the boxed parent number only when the selector shows a merge commit, and null
		// otherwise.
		selectedIndex =
			commitSelector.isMergeCommit()
				? new Integer(commitSelector.getSelectedNumber())
					: null;

		return true;
	}

	@Override
	protected void onResize(int height) {
		// The fast-forward preference is written only while its checkbox is visible, so closing in
		// cherry-pick mode keeps the stored value.
		mergeOptions.setMode(getMergeMode());
		if (fastForwardCheckBox.isVisibleFlag()) {
			mergeOptions.setFastForward(fastForwardCheckBox.isSelected());
		}
		super.onResize(height);
	}

	public boolean isAncestorsSelected() {
		return ancestorsSelected;
	}

	public boolean isFastForwardEnabled() {
		return fastForwardEnabled;
	}

	public boolean isCherryPickEnabled() {
		return cherryPickEnabled;
	}

	public TextSource2 getSourceRevision() {
		return sourceRevision;
	}

	public Label2 getSourceId() {
		return sourceId;
	}

	public List getSelectedCommits() {
		return selectedCommits;
	}

	public Integer getSelectedIndex() {
		return selectedIndex;
	}

	final void updateCommitFilter() {
		// A range is highlighted only in cherry-pick mode with a merge commit, running from the
		// selected item to the chosen parent; in every other case it is cleared.
		if (!ancestorsRadio.isSelected() && commitSelector.isMergeCommit()) {
			commitFilter.setRange(
				getLogController().getSingleItem(),
				commitSelector.getSelectedParent());
		} else {
			commitFilter.setRange(null, null);
		}
	}

	private MergeMode getMergeMode() {
		if (ancestorsRadio.isSelected()) {
			return MergeMode.merge;
		}
		return reverseCheckBox.isSelected()
			? MergeMode.reverseMerge
				: MergeMode.cherryPick;
	}

	private void updateCheckBoxes() {
		fastForwardCheckBox.setVisibleFlag(canFastForward
			&& ancestorsRadio.isSelected());
		reverseCheckBox.setVisibleFlag(cherryPickRadio.isSelected());
	}

	private void updateFilterMode() {
		// Rows reached from head are enabled only for a reverse cherry-pick; every other mode
		// enables the rows the index reports as not reached.
		commitFilter.setIncludeMatching((cherryPickRadio.isSelected() && reverseCheckBox
				.isSelected()));
	}

	private void updateCommitSelector() {
		// Parents are offered only in cherry-pick mode, for a single item, in a non-SVN
		// repository; any other case leaves the selector empty.
		RefView singleItem =
			cherryPickRadio.isSelected() ? getLogController().getSingleItem()
					: null;
		List parents =
			(singleItem == null || repository.isSvnRepository()) ? Collections
					.emptyList() : singleItem.getStashes();
		commitSelector.setParents(parents);
	}

	final void updateErrorMessage() {
		// The unmapped-commit warning applies only to SVN repositories with a non-reverse
		// cherry-pick, and one selected item without a display name is enough to show it.
		if (!repository.isSvnRepository()) {
			setWarning(null);
			return;
		}
		if (cherryPickRadio.isSelected() && !reverseCheckBox.isSelected()) {
			for (RefView item : (List<RefView>) getLogController().getItems()) {
				if (item.getDisplayName() == null) {
					setWarning(MergeTexts.getUnmappedCommitWarning());
					return;
				}
			}
		}
		setWarning(null);
	}

	private boolean checkMergeSources() {
		RefView singleItem = getLogController().getSingleItem();
		// The property-loss check runs only for one selected item in an SVN repository.
		if (singleItem == null) {
			return true;
		}
		if (!repository.isSvnRepository()) {
			return true;
		}
		boolean cherryPick = cherryPickRadio.isSelected();
		if (cherryPick && reverseCheckBox.isSelected()) {
			// reverse-merges are not checked
			return true;
		}
		Boolean proceed =
			MergePropertyLossChecker.checkPropertyLoss(
				repository, singleItem.getCommit(), cherryPick,
				context.getSettings(),
				context.getRepository(),
				getMonitor());
		// A null answer, which the checker returns when it has no lost changes to report, lets the
		// dialog proceed.
		return proceed == null ? true : proceed.booleanValue();
	}
}
