/*
 * Lets the user choose how to switch to a remote branch: whether to create a local branch, under
 * which name, and whether to fetch first. createContents builds a two-column form with a create
 * checkbox, a name field and a fetch checkbox. When the user confirms, captureSelection checks the
 * name through branchModel and stores the answers in branchName, force and allowFetch. The getters
 * hold those answers only after captureSelection has succeeded. A rejected name or a declined
 * overwrite makes captureSelection return false and leaves the previous answers as they were.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Options dialog for switching to a remote branch: optionally create a local branch (overwriting an
 * existing one only after confirmation), and fetch first.
 */
final class SwitchBranchDialog2 extends Page {
    @NotNull
    private final String remoteName;
    /**
     * Checks the entered name and tells whether a local branch of that name already exists.
     */
    @NotNull
    private final BranchNameValidator branchModel;

    private CheckBoxField createBox;
    private Text nameText;
    private CheckBoxField fetchBox;
    @Nullable
    private String branchName;
    /**
     * True only when the chosen name was taken and the user agreed to overwrite that branch.
     */
    private boolean force;
    private boolean allowFetch;

    public SwitchBranchDialog2(@NotNull String remoteName, @NotNull BranchNameValidator branchModel, @NotNull ProgressMonitor progressMonitor) {
        super(268437600, progressMonitor);
        if (remoteName == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (branchModel == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.remoteName = remoteName;
        this.branchModel = branchModel;
        this.setTitle(BranchTexts.switchBranchTitle());
        this.getOkButton().setText("Switch");
    }

    @Override
    protected Control createContents(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite panel = WidgetFactory.createComposite(composite);
        panel.setLayout(new GridLayout(2, false));
        this.createBox = new CheckBoxField("Create local branch", panel);
        this.createBox.createControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        Label nameLabel = new Label(panel, SWT.NONE);
        nameLabel.setText("Name:");
        // The proposed name keeps everything after the first slash, so "origin/feature/x" gives
        // "feature/x". A name without a slash stays whole, because indexOf returns -1 and the
        // substring then starts at 0.
        this.nameText = new Text(panel, SWT.BORDER);
        this.nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The local branch is proposed under the remote branch's name without the remote.
        this.nameText.setText(remoteName.substring(remoteName.indexOf('/') + 1));
        this.fetchBox = new CheckBoxField("Fetch from the remote first", panel);
        this.fetchBox.createControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        this.createBox.setSelected(true);
        // Enables the name field only while a local branch is to be created.
        this.createBox.createControl().addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                nameText.setEnabled(createBox.isSelected());
            }
        });
        ButtonConsumer buttons = ButtonConsumer.create();
        this.createBox.registerVisitor(buttons);
        buttons.add(nameLabel);
        this.fetchBox.registerVisitor(buttons);
        buttons.finish();
        return panel;
    }

    /**
     * Checks the name of the local branch; an existing branch is only overwritten when the user
     * agrees.
     */
    @Override
    protected boolean captureSelection() {
        // The fetch choice is read before the create check, so it is kept even when no local
        // branch is made.
        this.allowFetch = this.fetchBox.isSelected();
        if (!this.createBox.isSelected()) {
            this.branchName = null;
            this.force = false;
            return true;
        }
        // The name is trimmed before it is checked, so surrounding spaces never reach the branch
        // name.
        String name = this.nameText.getText().trim();
        try {
            // The name must be valid and must not be the current branch. Either failure shows the
            // message and returns false before any answer field is changed.
            this.branchModel.requireValidName(name);
            this.branchModel.requireNotCurrentBranch(name);
        }
        catch (LicenseException e) {
            ErrorReporter.showError(BranchTexts.switchBranchTitle(), e.getMessage(), null, false, getMonitor());
            return false;
        }
        boolean overwrite = false;
        // A taken name needs confirmation. Declining returns false, and agreeing sets force so the
        // existing branch is reset.
        if (this.branchModel.isLocalBranchNameTaken(name)) {
            if (!ErrorReporter.confirm(BranchTexts.switchBranchTitle(), "A branch named '" + name + "' already exists. Do you want to overwrite it?",
                    "The existing local branch will be reset to the remote branch.", "Overwrite", true, getMonitor())) {
                return false;
            }
            overwrite = true;
        }
        this.branchName = name;
        this.force = overwrite;
        return true;
    }

    /**
     * The local branch to create; null to switch to the remote branch without one.
     */
    @Nullable
    public String getBranchName() {
        return this.branchName;
    }

    public boolean isForce() {
        return this.force;
    }

    public boolean isAllowFetch() {
        return this.allowFetch;
    }
}
