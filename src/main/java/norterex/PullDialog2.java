/*
 * Dialog for pulling. It shows a remote picker only when several remotes exist, an update
 * checkbox, and a merge checkbox that is visible only while update is ticked. Both checkboxes
 * start from PullOptions2. onOk copies the choices into fields and writes them back to the
 * options, so callers read the getters after open returns true.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class PullDialog2 extends BaseDialog {
    private final RemoteConfig changesets;
    private final PullOptions2 options;

    private BranchPicker branchPicker;
    private CheckBoxField mergeCheckbox;
    private CheckBoxField updateCheckbox;

    private RepoKey selectedBranch;
    private boolean updateChecked;
    private boolean mergeChecked;

    public PullDialog2(@NotNull PullOptions2 options, @NotNull RemoteConfig changesets, @NotNull ProgressMonitor progress) {
        // The style value gains 16 only when hasMultipleHeads finds more than one remote, the same
        // count that makes BranchPicker build its selector.
        super(0x10000860 |
            (hasMultipleHeads(changesets) ? 16 : 0),
            "Pull changesets from a remote repository",
            "Select the remote repository and whether to update to new branch head if changesets were pulled.",
            DialogImages.pullIcon(),
            progress);
        this.options = options;
        this.changesets = changesets;

        setTitle(PullStrings.pullTitle());
        getOkButton().setText(PullStrings.pullName());
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite area) {
        Composite container = WidgetFactory.createContainer(area);
        branchPicker = new BranchPicker(PullStrings.repositoryTitle(), changesets, container);
        updateCheckbox = new CheckBoxField(PullStrings.updateHeadTitle(), container);
        updateCheckbox.setSelected(options.isUpdateChecked());

        // The listener re-syncs the merge checkbox each time the update checkbox changes.
        updateCheckbox.addListener(new PullDialogListener(this));
        mergeCheckbox = new CheckBoxField(PullStrings.mergeHeadsTitle(), container);
        mergeCheckbox.setSelected(options.isMergeChecked());
        // Applies the initial visibility, since both checkboxes were set from options without any
        // change event; mergeCheckbox must exist before this call or it throws
        // NullPointerException.
        syncMergeEnabled();

        // Each field is registered with the shared consumer before finish is called.
        ButtonConsumer buttonConsumer = ButtonConsumer.create();
        branchPicker.applyLayout(buttonConsumer);
        updateCheckbox.registerVisitor(buttonConsumer);
        mergeCheckbox.registerVisitor(buttonConsumer);
        buttonConsumer.finish();

        LabeledField hasSingleHead = branchPicker.getControl();
        // A null control means a single remote, so the grid holds only the two checkboxes, at
        // positions 0 and 2.
        if (hasSingleHead == null) {
            GridBuilder g1 = new GridBuilder(container);
            g1.begin();
            g1.newRow();
            g1.newColumn();
            g1.newRow();
            g1.place(updateCheckbox.createControl(), 0, 0, false, true, false, false);
            g1.place(mergeCheckbox.createControl(), 2, 0, false, true, false, false);

            return container;
        }

        // With several remotes the selector sits at position 0 and the checkboxes at 2 and 4, with
        // extra span arguments 1 and 3.
        GridBuilder nm = new GridBuilder(container);
        nm.begin();
        nm.margins();
        nm.spacing();
        nm.newRow();
        nm.fill();
        nm.newRow();
        nm.newColumn();
        nm.newRow();
        nm.place(hasSingleHead.createControl(), 0, 0);
        nm.place(updateCheckbox.createControl(), 2, 0, 1, 3, false, true, false, false);
        nm.place(mergeCheckbox.createControl(), 4, 0, 1, 3, false, true, false, false);

        return container;
    }

    @Override
    protected boolean onOk() {
        // The results are captured into fields so the getters still answer after the dialog
        // returns.
        selectedBranch = branchPicker.getBranch();
        updateChecked = updateCheckbox.isSelected();
        mergeChecked = mergeCheckbox.isSelected();
        // Writes both flags back to the options that seed the checkboxes the next time a dialog is
        // built from them.
        options.setFlags(updateChecked, mergeChecked);

        return true;
    }

    public RepoKey getSelectedBranch() {
        return selectedBranch;
    }

    public boolean isUpdateChecked() {
        return updateChecked;
    }

    public boolean isMergeChecked() {
        return mergeChecked;
    }

    final void syncMergeEnabled() {
        // Merge is shown only while update is selected; PullAction also clears merge whenever
        // update is off.
        mergeCheckbox.setVisibleFlag(updateCheckbox.isSelected());
    }

    /**
     * Counts remotes: true for two or more entries.
     */
    private static boolean hasMultipleHeads(@NotNull RemoteConfig headInfo) {
        return headInfo.getRemotes().size() > 1;
    }
}
