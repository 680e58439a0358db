/*
 * Dialog for pushing. It shows a remote picker only when several remotes exist, plus two radio
 * buttons in one group for current branch or all local branches, and a force checkbox. The
 * current-branch radio is hidden when no current branch is known. onOk copies the remote, force
 * flag and radio state into fields that PushAction2 reads after open returns true.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class PushDialog2 extends BaseDialog {
    private final RemoteConfig changesets;
    private final BranchName currentBranch;

    private BranchPicker branchPicker;
    private RadioButtonEditor currentBranchRadio;
    private CheckBoxField forceCheckbox;

    private RepoKey selectedBranch;
    private boolean forceChecked;
    private boolean currentBranchOnly;

    public PushDialog2(@NotNull RemoteConfig changesets, BranchName currentBranch, @NotNull ProgressMonitor progress) {
        // Adds 16 to the style value only when more than one remote exists, the same rule
        // PullDialog2 uses.
        super(0x10000860 |
            (hasMultipleChangesets(changesets) ? 16 : 0),
            "Push local changesets to a remote repository",
            "Select which local branch(es) should be pushed to the origin repository.",
            DialogImages.pushIcon(),
            progress);
        this.changesets = changesets;
        this.currentBranch = currentBranch;

        setTitle(PushStrings.pushTitle());
        getOkButton().setText(PushStrings.pushName());
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite area) {
        Composite container = WidgetFactory.createContainer(area);
        branchPicker = new BranchPicker(PullStrings.repositoryTitle(), changesets, container);
        ButtonGroup buttonGroup = new ButtonGroup();
        // Both radios share one ButtonGroup; the label names the branch, e.g. Current branch
        // 'default', and stays plain when the branch is null.
        currentBranchRadio = new RadioButtonEditor("Current branch" +
            (currentBranch != null ? (" '" + currentBranch.getBranchName() + "'") : ""), buttonGroup, container);
        // Hidden rather than removed when no branch is known, so onOk can still read its state.
        currentBranchRadio.setVisibleFlag(currentBranch != null);
        RadioButtonEditor allBranchesRadio = new RadioButtonEditor("All local branches", buttonGroup, container);
        // If the current-branch radio already reports selected it is confirmed through
        // onUserChange; otherwise All local branches is chosen the same way.
        if (currentBranchRadio.isSelected()) {
            currentBranchRadio.onUserChange();
        }
        else {
            allBranchesRadio.onUserChange();
        }

        forceCheckbox = new CheckBoxField(PushStrings.forcePushTitle(), container);
        // Each editor is registered with the shared consumer before finish is called.
        ButtonConsumer buttonConsumer = ButtonConsumer.create();
        branchPicker.applyLayout(buttonConsumer);
        currentBranchRadio.attach(buttonConsumer);
        allBranchesRadio.attach(buttonConsumer);
        forceCheckbox.registerVisitor(buttonConsumer);
        buttonConsumer.finish();

        LabeledField names = branchPicker.getControl();
        // Single remote: the radios sit at positions 0 and 2 and the force checkbox at 4.
        if (names == null) {
            GridBuilder bc = new GridBuilder(container);

            bc.begin();
            bc.margins();
            bc.spacing();
            bc.newRow();
            bc.newColumn();
            bc.newRow();
            bc.fill();
            bc.newRow();
            bc.place(currentBranchRadio.createControl(), 0, 0, 1, 1, true, true, true, false);
            bc.place(allBranchesRadio.createControl(), 2, 0, 1, 1, true, true, true, false);
            bc.place(forceCheckbox.createControl(), 4, 0, 1, 3, false, true, false, false);

            return container;
        }

        // Several remotes: the selector sits at 0, the radios at 2 and 4 and the force checkbox at
        // 6, with an extra fill row.
        GridBuilder gridPane = new GridBuilder(container);
        gridPane.begin();
        gridPane.margins();
        gridPane.spacing();
        gridPane.newRow();
        gridPane.fill();
        gridPane.newRow();
        gridPane.newColumn();
        gridPane.newRow();
        gridPane.fill();
        gridPane.newRow();
        gridPane.place(names.createControl(), 0, 0);
        gridPane.place(currentBranchRadio.createControl(), 2, 0, 1, 3, true, true, true, false);
        gridPane.place(allBranchesRadio.createControl(), 4, 0, 1, 3, true, true, true, false);
        gridPane.place(forceCheckbox.createControl(), 6, 0, 1, 3, false, true, false, false);

        return container;
    }

    @Override
    protected boolean onOk() {
        selectedBranch = branchPicker.getBranch();
        forceChecked = forceCheckbox.isSelected();
        // Holds the current-branch radio state, and callers read it through isCurrentBranchOnly.
        currentBranchOnly = currentBranchRadio.isSelected();

        return true;
    }

    public RepoKey getSelectedBranch() {
        return selectedBranch;
    }

    public boolean isForceChecked() {
        return forceChecked;
    }

    public boolean isCurrentBranchOnly() {
        return currentBranchOnly;
    }

    /**
     * Counts remotes: true for two or more entries.
     */
    private static boolean hasMultipleChangesets(@NotNull RemoteConfig changesets) {
        return changesets.getRemotes().size() > 1;
    }
}
