/*
 * Dialog for choosing between staged and local changes, picking files in a tree, and entering a
 * commit message. It can also amend, or choose between a merge and a simple commit when there are
 * multiple parents. Widget events arrive at onEditorChanged or accept, which switch the visible
 * tree and refresh the validation message. On commit, prepareCommit copies the widget state into
 * plain fields that the getters expose after the dialog closes, and buttonPressed persists the
 * message first. A background loader can fill an empty message from the head commit when amend is
 * ticked.
 */
package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CommitDialog extends DialogBase implements EditorListener, ObjectListener<CommitTree>, ProgressHost {

    /**
     * Shared logger, also used by MessageLoader and MessageSetter.
     */
    static final Logger3 LOG = LoggerFactory.getLogger("norterex.commit");

    @NotNull
    private final RepositoryRef stagedChanges;
    @NotNull
    private final RepositoryRef localChanges;
    private final boolean filterSelectable;
    private final boolean multipleParents;
    private final boolean useTree;
    private final String initialMessage;
    @NotNull
    private final MessageStore commitMessageStore;
    @Nullable
    private final MessageWriter messageTemplate;
    @NotNull
    private final CommitSettings selectionPrefs;
    final LogServices repository;
    final CommitFileTracker commitListener;
    final LogRequest remoteConfig;
    private final String branchName;
    /**
     * The Commit & Push action. Its enabled state depends on both the push flag and setEnabled.
     */
    private final BaseAction commitAndPushButton;

    private BooleanOption2 commitTypeSelector;
    RadioButtonEditor stagedPanel;
    private RadioButtonEditor localPanel;
    private ContentPanel switchPanel;
    private CommitTree stagedTree;
    private CommitTree localTree;
    private Control stagedControl;
    private Control localControl;
    private CommitMessageArea commitSelection;
    private CheckBoxField amendCheckbox;

    /**
     * These fields are snapshots written by prepareCommit. Their getters only return dialog values
     * after prepareCommit has run.
     */
    private String messageText;
    private TargetType commitTarget;
    private boolean localSelected;
    private boolean amendSelected;
    /**
     * Set by CommitAndPushAction rather than by prepareCommit, so a plain commit leaves it false.
     */
    boolean commitAndPushRequested;
    private boolean mergeSelected;
    /**
     * Created in configureShell. createDialogArea attaches editors to it, and
     * createButtonsForButtonBar registers buttons with it, so it must already exist when they run.
     */
    private ButtonConsumer layoutHelper;


    public CommitDialog(@NotNull RepositoryRef stagedChanges,
                        @NotNull RepositoryRef localChanges,
                        boolean filterSelectable,
                        boolean multipleParents,
                        boolean useTree,
                        String initialMessage,
                        @NotNull MessageStore commitMessageStore,
                        @Nullable MessageWriter messageTemplate,
                        @NotNull CommitSettings selectionPrefs,
                        @NotNull LogServices repository,
                        CommitFileTracker commitListener,
                        LogRequest remoteConfig,
                        boolean pushEnabled,
                        String branchName,
                        @NotNull ProgressMonitor progressMonitor) {

        super(2160,
                "Commit local or staged changes",
                "Select the files you want to commit and provide a commit message.",
                Images.commitImage(), progressMonitor);

        this.stagedChanges = stagedChanges;
        this.localChanges = localChanges;
        this.filterSelectable = filterSelectable;
        this.multipleParents = multipleParents;
        this.useTree = useTree;
        this.initialMessage = initialMessage;
        this.commitMessageStore = commitMessageStore;
        this.messageTemplate = messageTemplate;
        this.selectionPrefs = selectionPrefs;
        this.repository = repository;
        this.commitListener = commitListener;
        this.remoteConfig = remoteConfig;
        this.branchName = branchName;

        setHelpId(HelpIds.commitHelp());

        // Restores the last dialog size, falling back to 630 by 550.
        Size rememberedSize = repository.getPreferences().getSize("git.commit", 630, 550);
        restoreSize(rememberedSize);

        getOkButton().setName(HelpIds.commitButtonHelp());
        commitAndPushButton = new CommitAndPushAction(this, pushEnabled);
        commitAndPushButton.setName("Commit & Push");
        // Computes the initial enabled state from pushEnabled.
        commitAndPushButton.updateEnabled();
    }

    @NotNull
    @Override
    protected Control createDialogArea(@NotNull Composite parent) {

        Composite composite = WidgetFactory.createComposite(parent);

        // create sash form for diff and message

        SplitPane diffMessageSashContainer = WidgetFactory.createSashForm(composite);
        diffMessageSashContainer.setWeight(0.5);

        // The panels are built first so that the trees and radio editors exist before the
        // listeners and layout below use them.
        createPanels(diffMessageSashContainer);

        // create commit message text area

        commitSelection = new CommitMessageArea();
        commitSelection.init(createMessageSupplier(), new SelectedFilesProvider(this),
                getSettingsStore(), diffMessageSashContainer);

        // create amend checkbox

        String amendLabel = HelpIds.amendLabel();

        // A known branch name is appended to the amend label. The same condition also hides the
        // checkbox, and prepareCommit then never reports amend.
        if (branchName != null) {
            amendLabel += " [" + branchName + "]";
        }

        amendCheckbox = new CheckBoxField(amendLabel, composite);

        if (branchName != null) {
            amendCheckbox.setVisibleFlag(false);
        }

        // create commit type button

        if (multipleParents) {
            commitTypeSelector = BooleanOption2.create(
                    "Create",
                    "Merge commit (multiple parents)",
                    "Simple commit (one parent, \"squash\")",
                    false, composite);
            // The selector is hidden when there are no staged changes, but it is still created and
            // attached.
            commitTypeSelector.setSelected(false);

            // hide commit mode option if the staged changes are empty
            commitTypeSelector.setVisibleFlag(!stagedChanges.isEmpty());
        }

        // init events

        commitSelection.setMessage(commitMessageStore.load());

        // Only the local tree reports changes to this dialog, and getValidationError consults only
        // that tree.
        commitSelection.addListener(this);
        amendCheckbox.addListener(this);
        localTree.addListener(this);

        // init control state and layout

        setControlFor(commitSelection.getHint(), getValidationError());

        stagedPanel.attach(layoutHelper);
        localPanel.attach(layoutHelper);
        commitSelection.attach(layoutHelper);
        amendCheckbox.attach(layoutHelper);

        if (null != commitTypeSelector) {
            commitTypeSelector.attach(layoutHelper);
        }

        setMessage(initialMessage);

        // There are two layouts: one without the commit type selector, and one that also places
        // the selector after the amend checkbox.
        if (null == commitTypeSelector) {

            GridBuilder builder = new GridBuilder(composite);
            builder.setHorizontalMargin();
            builder.setVerticalMargin();
            builder.setMarginless();
            builder.setEqualColumns();

            builder.place(diffMessageSashContainer, 0, 0);
            builder.placeFill(amendCheckbox.createControl(), 2, 0, true, true, true, false);
            return composite;

        } else {

            GridBuilder builder = new GridBuilder(composite);
            builder.setHorizontalSpacing();
            builder.setVerticalSpacing();
            builder.setHorizontalMargin();
            builder.setVerticalMargin();
            builder.setMarginless();
            builder.setEqualColumns();
            builder.setMarginless();
            builder.setEqualColumns();

            builder.placeSpan(diffMessageSashContainer, 0, 0, 1, 3);

            builder.placeSpanFill(amendCheckbox.createControl(), 2, 0, 1, 3, true, true, true, false);
            builder.place(commitTypeSelector.createControl(), 4, 0);
            return composite;
        }
    }

    @Override
    protected void createButtonsForButtonBar(@NotNull ButtonBar parent) {
        Button commit;
        Button commitAndPush;

        commit = parent.addButton(getOkButton(), ButtonPosition.LEFT);
        commitAndPush = parent.addButton(commitAndPushButton, ButtonPosition.LEFT);
        parent.addButton(getCancelAction(), ButtonPosition.RIGHT);

        setDefaultButton(commit);

        layoutHelper.register(commit);
        layoutHelper.register(commitAndPush);
    }

    @Override
    protected void configureShell(@NotNull Shell shell) {
        // The helper is created before the superclass configures the shell and finished only after
        // that call returns.
        layoutHelper = ButtonConsumer.create();
        super.configureShell(shell);
        layoutHelper.finish();
    }

    @Override
    protected void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps Commit & Push in step with the dialog's own enabled state.
        commitAndPushButton.setUserEnabled(enabled);
    }

    // =========================================================== Event Handling

    public void accept(CommitTree tree) {
        setControlFor(commitSelection.getHint(), getValidationError());
    }

    public void onEditorChanged(@NotNull BaseEditor editor) {
        // A radio change swaps the visible tree. Ticking amend while the message is still null
        // starts loading the head commit's message. Validation is refreshed after every editor
        // change.
        if (editor == stagedPanel || editor == localPanel) {
            updateActiveTree();

        } else if (editor == amendCheckbox && commitSelection.getMessage() == null && amendCheckbox.isSelected()) {
            attachRemotePush(remoteConfig, repository, commitSelection, this);
        }

        setControlFor(commitSelection.getHint(), getValidationError());
    }

    // =========================================================== Dialog

    @Override
    protected void onRefresh() {
        commitSelection.refresh();
    }

    @Override
    protected boolean prepareCommit() {
        // Always succeeds here. Amend counts only when its checkbox is visible, and merge is false
        // when no selector exists.
        messageText = commitSelection.getMessage();
        commitTarget = getActiveTree().getModel();
        localSelected = localPanel.isSelected();
        amendSelected = amendCheckbox.isVisibleFlag() && amendCheckbox.isSelected();
        mergeSelected = commitTypeSelector != null && commitTypeSelector.findSelectedButton();
        return true;
    }


    @Override
    protected void buttonPressed(int buttonId) {
        // Runs for every id passed in, including 2 from Commit & Push. When the stored message is
        // null or empty and a template writer exists, the message goes to the writer instead of
        // the store. A writer failure is only logged, and the button is still processed. Example:
        // an empty store with a template gives write(message), while a store holding text gives
        // save(message).
        String message = commitSelection.getMessage();

        if ((StringUtils.nullIfEmpty(commitMessageStore.load()) == null) && messageTemplate != null) {
            try {
                messageTemplate.write(message);
            } catch (BaseAppException e) {
                LOG.warn(e.getMessage(), e);
            }
        } else {
            commitMessageStore.save(message);
        }

        super.buttonPressed(buttonId);
    }


    @Nullable
    public String getMessageText() {
        return messageText;
    }

    @NotNull
    public TargetType getCommitTarget() {
        return commitTarget;
    }

    public boolean isLocalSelected() {
        return localSelected;
    }

    public boolean isAmendSelected() {
        return amendSelected;
    }

    public boolean isCommitAndPushRequested() {
        return commitAndPushRequested;
    }

    public boolean isMergeSelected() {
        return mergeSelected;
    }

    // =========================================================== Internals

    final CommitTree getActiveTree() {
        // The staged tree is active only while the switch panel shows the staged control. Any
        // other state returns the local tree.
        return switchPanel.getActive() == stagedControl ? stagedTree : localTree;
    }

    // UI FACTORY METHODS

    /*
     *  Create tree panels for selecting commit target and changes.
    */

    private void createPanels(Composite parent) {

        Composite util = WidgetFactory.createComposite(parent);

        // create radio buttons with group

        ButtonGroup buttonGroup = new ButtonGroup();
        stagedPanel = new RadioButtonEditor("Staged Changes", buttonGroup, util);
        localPanel = new RadioButtonEditor("Local Changes", buttonGroup, util);

        // tree panels

        switchPanel = new ContentPanel(util);

        // display all staged files

        SelectionChangeHandler l = new SelectionChangeHandler(this);

        stagedTree = new CommitTree(TreeMode.DEFAULT);
        // Staged changes always use a list. Local changes use a tree only when useTree is set.
        stagedControl = stagedTree.createListControl(200, 450, l, switchPanel);
        populateTree(stagedChanges, stagedTree);

        // display all local changes

        localTree = new CommitTree(TreeMode.DEFAULT);
        localControl = useTree ?
                localTree.createTreeControl(200, 450, l, switchPanel) :
                localTree.createListControl(200, 450, l, switchPanel);
        populateTree(localChanges, localTree);

        // set visibility

        boolean isBothVisible = !stagedChanges.isEmpty() && !localChanges.isEmpty();

        // The radio buttons appear only when both sides have changes; otherwise there is nothing
        // to switch between.
        stagedPanel.setVisibleFlag(isBothVisible);
        localPanel.setVisibleFlag(isBothVisible);

        // select local tree if repositories are different, or nothing is staged

        if ((stagedChanges.isEmpty() || !isSameRepository(stagedChanges, localChanges)) && !localChanges.isEmpty() &&
                !(filterSelectable && !stagedChanges.isEmpty())) {
            // Local is chosen when staged is empty or belongs to another repository, local has
            // changes, and filterSelectable is not set while staged has changes. Example: staged
            // 0, local 3 gives local. Staged 2, local 3, same repository gives staged. Different
            // repository, filterSelectable set, staged 2 gives staged.
            localPanel.onUserChange();
        } else {
            stagedPanel.onUserChange();
        }

        // Applies the initial choice directly, because the listeners are only added afterwards.
        updateActiveTree();

        stagedPanel.addListener(this);
        localPanel.addListener(this);

        // put it all in place

        GridBuilder builder = new GridBuilder(util);
        builder.setHorizontalSpacing();
        builder.setVerticalSpacing();
        builder.setHorizontalSpacing();
        builder.setHorizontalMargin();
        builder.setEqualColumns();
        builder.setMarginless();
        builder.setVerticalMargin();

        builder.place(stagedPanel.createControl(), 0, 0);
        builder.place(localPanel.createControl(), 0, 2);
        builder.placeSpan(switchPanel, 2, 0, 1, 4);
    }

    private void setControlFor(@Nullable String hint, @Nullable String error) {
        // A hint takes precedence over an error. The second argument is true only when neither a
        // hint nor an error is present.
        updateMessage(StringUtils.firstNonBlank(hint != null ? hint : error), hint == null && error == null);
    }

    private String getValidationError() {
        // There is no error when there are multiple parents or staged changes are chosen.
        // Otherwise, local mode needs at least one change in the local tree.
        return multipleParents || stagedPanel.isSelected() ? null :
                !localTree.hasChanges() ? "Select at least one file to commit." : null;
    }

    private void updateActiveTree() {
        switchPanel.show(stagedPanel.isSelected() ? stagedControl : localControl);
    }

    private void populateTree(RepositoryRef repo, CommitTree tree) {
        // Both trees use the same preference flags. The filter applies only when filterSelectable
        // is set; otherwise every entry is shown.
        boolean firstFlag = selectionPrefs.getFirstFlag();
        boolean secondFlag = selectionPrefs.getSecondFlag();
        FileFilter filter = FileFilter.ACCEPT_ALL;

        if (filterSelectable) {
            filter = new ChangeFilter(this, firstFlag, secondFlag);
        }

        tree.populate(repo, filter);
    }

    private MessageSupplier createMessageSupplier() {
        return new CommitMessageSupplier(this);
    }

    /**
     * True once the dialog is closed, whichever way.
     */
    public boolean isCancelled() {
        Shell shell = getShell();
        return shell == null || shell.isDisposed();
    }

    private static void attachRemotePush(@Nullable LogRequest request, LogServices repository,
                                         CommitMessageArea commitSelection, ProgressHost listener) {
        if (request == null) {
            return;
        }

        // Hands the load to the repository's execute method. MessageLoader then sets the message
        // through MessageSetter.
        repository.getRepository().execute(new MessageLoader(repository, request, listener, commitSelection));
    }

    private static boolean isSameRepository(RepositoryRef repository1, RepositoryRef repository2) {
        // Two repositories count as the same when their locations are equal.
        return repository1.getLocation().equals(repository2.getLocation());
    }


}
