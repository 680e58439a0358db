/*
 * Builds the branch manager dialog, a tab folder with a Branches tab backed by a local BranchTable
 * and a Tags tab backed by a remote one. Each tab offers its actions as buttons and in a context
 * menu. runLocalAction and runTagAction wrap a task in a GuardedBranchSource bound to the matching
 * table and submit it to the task queue. A BranchManagerController, fed through a
 * CombinedSelection over both tables, is started when the dialog shows and stopped in onResize.
 * The panel also listens to the session so both tables' menus follow its enabled flag, and it
 * writes the chosen tab into the caller's one-element array so that tab is reselected next time.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Implements Listener2 so the session can call onChanged; the panel registers itself in
 * configureShell and removes itself in onResize.
 */
final class BranchManagerPanel extends BaseDialog implements Listener2 {
    /**
     * Supplies the repository and the enabled flag read by onChanged; the panel adds and removes
     * itself as its listener.
     */
    private final OperationRequest session;
    /**
     * Receives every wrapped task from runAction.
     */
    private final TaskQueue taskRunner;
    private final BranchContext branchProvider;
    private final ProgressMonitor parentContext;
    private final GitRepository repository;
    /**
     * Caller-owned one-element holder: element 0 selects the tab when contents are created and is
     * overwritten with the current tab in onResize, so the choice outlives this dialog instance.
     */
    private final int[] savedTabIndex;

    /**
     * Both tables stay null until createContents runs createBranchesTab and createTagsTab;
     * onChanged and CombinedSelection dereference them.
     */
    BranchTable branchesTable;
    BranchTable tagsTable;
    /**
     * Created in createContents after both tables exist, started in onShow and again by
     * RefreshingResult after a task is applied, stopped in onResize.
     */
    BranchManagerController selectionHelper;
    private TabFolder tabFolder;

    /**
     * Checks every argument in order and throws IllegalArgumentException naming its position. The
     * session's selected repository must be non-null, and the stored size is read under the key
     * git.branchManager with 800 and 500 as defaults.
     */
    public BranchManagerPanel(OperationRequest session, TaskQueue taskRunner, BranchContext branchProvider, int[] savedTabIndex, DialogSizeStore fileCompareTask, ProgressMonitor parentContext) {
        super(2160, parentContext);

        if(session == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(taskRunner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if(branchProvider == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if(savedTabIndex == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if(fileCompareTask == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if(parentContext == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else {
            this.session = session;
            this.taskRunner = taskRunner;
            this.branchProvider = branchProvider;
            this.savedTabIndex = savedTabIndex;
            this.parentContext = parentContext;
            this.repository = (GitRepository)Assertions.notNull(session.getSelectedRepository());
            this.setTitle(BranchTexts.branchManagerTitle());
            this.restoreSize(fileCompareTask.getSize("git.branchManager", 800, 500));
        }
    }

    /**
     * Both tables' context menus are disabled while the session's getEnabled returns true and
     * enabled while it returns false. Both tables must already be built, since they are
     * dereferenced here.
     */
    public void onChanged() {
        boolean available = this.session.getEnabled();
        this.branchesTable.getMenuHandler().setMenuEnabled(!available);
        this.tagsTable.getMenuHandler().setMenuEnabled(!available);
    }

    /**
     * Builds both tabs, then selects the tab saved in savedTabIndex[0]. The controller is created
     * last because the CombinedSelection it is given reads both tables in its constructor. The tab
     * folder is returned as the dialog contents.
     */
    @Override
    protected Control createContents(Composite composite) {
        if(composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.tabFolder = WidgetFactory.createTabFolder(composite);
            this.createBranchesTab(WidgetFactory.createTab(this.tabFolder, "Branches"));
            this.createTagsTab(WidgetFactory.createTab(this.tabFolder, "Tags"));
            this.tabFolder.setSelection(this.savedTabIndex[0]);
            this.selectionHelper = new BranchManagerController(this.repository, new CombinedSelection(this), this.branchProvider);
            TabFolder folder = this.tabFolder;
            if(folder == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return folder;
            }
        }
    }

    /**
     * Registering with the session before calling onChanged sets the menu state at once and keeps
     * it in step with later changes.
     */
    @Override
    protected void configureShell(Shell shell) {
        if(shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            super.configureShell(shell);
            this.session.add(this);
            this.onChanged();
        }
    }

    /**
     * Starts the controller built in createContents, so createContents must have run first.
     */
    @Override
    protected void onShow() {
        super.onShow();
        this.selectionHelper.start();
    }

    /**
     * Detaches from the session and stops the controller so neither acts on this dialog any more,
     * then saves the selected tab for the next dialog before the base class handles the call.
     */
    @Override
    protected void onResize(int i) {
        this.session.remove(this);
        this.selectionHelper.stop();
        this.savedTabIndex[0] = this.tabFolder.getSelectionIndex();
        super.onResize(i);
    }

    /**
     * Runs a task whose result is tied to the branches table; the rename, switch, track and
     * remove-tracking actions all call this.
     */
    public void runLocalAction(RepositoryTask source, String label) {
        this.runAction(source, label, this.branchesTable);
    }

    /**
     * Same as runLocalAction, but the result is tied to the tags table.
     */
    public void runTagAction(RepositoryTask source, String label) {
        this.runAction(source, label, this.tagsTable);
    }

    /**
     * Candidate list for TrackBranchAction when one branch is selected; that caller removes the
     * selected entry from the returned list.
     */
    public List getBranches() {
        return this.branchesTable.getActionableBranches();
    }

    /**
     * The wrapper checks the given table when its result is applied and then restarts the
     * controller; the label names the queued job.
     */
    private void runAction(RepositoryTask source, String label, BranchTable table) {
        this.taskRunner.submit(new GuardedBranchSource(this, source, table), new JobLabel(label));
    }

    /**
     * The rename, switch, track and remove-tracking actions register themselves with the table's
     * ViewTable in their constructors, and rename and switch share the table's name validator.
     */
    private Control createBranchesTab(Composite composite) {
        Composite panel = WidgetFactory.createComposite(composite);
        this.branchesTable = BranchTable.createLocal(this.branchProvider, this.repository.isSvnRepository());
        // The returned control is placed later, spanning the rows of the buttons.
        Control control = this.branchesTable.createControl(15, 500, panel);
        ViewTable viewTable = this.branchesTable.getMenuHandler();
        // Menus start disabled; onChanged sets the real state once the shell is configured.
        viewTable.setMenuEnabled(false);
        BranchNameValidator validator = this.branchesTable.getNameValidator();
        AddBranchAction addAction = new AddBranchAction(validator, this.repository, this, this.parentContext, viewTable);
        RenameBranchAction renameAction = new RenameBranchAction(validator, this.repository, this, this.parentContext, viewTable);
        this.branchesTable.addAction(renameAction);
        DeleteBranchAction deleteAction = new DeleteBranchAction(this.repository, this, this.parentContext, viewTable);
        this.branchesTable.removeAction(deleteAction);
        SwitchBranchAction switchAction = new SwitchBranchAction(this.repository, this, validator, viewTable, this.parentContext);
        TrackBranchAction trackAction = new TrackBranchAction(this.repository, this, viewTable, this.parentContext);
        RemoveTrackingAction removeTrackingAction = new RemoveTrackingAction(this.repository, this, viewTable, this.parentContext);
        // Only add, rename, switch and delete get buttons, in that order. Track and remove
        // tracking are reachable only from the context menu, and add only from its button.
        ButtonConsumer buttons = ButtonConsumer.create();
        Button addButton = buttons.addButton(ActionButtons.create(addAction, panel));
        Button renameButton = buttons.addButton(ActionButtons.create(renameAction, panel));
        Button switchButton = buttons.addButton(ActionButtons.create(switchAction, panel));
        Button deleteButton = buttons.addButton(ActionButtons.create(deleteAction, panel));
        buttons.finish();
        MenuModel menu = new MenuModel(false, this.getMenuParent());
        menu.add(renameAction);
        menu.add(switchAction);
        menu.addSeparator();
        menu.add(deleteAction);
        menu.addSeparator();
        menu.add(trackAction);
        menu.add(removeTrackingAction);
        this.branchesTable.setContextMenu(menu.build());
        // place reads row, column, then spans: the table spans 8 rows in column 0, and the four
        // buttons sit in column 2 on rows 0, 2, 4 and 6. Adding a button means widening that span.
        GridBuilder grid = new GridBuilder(panel);
        grid.beginGrid();
        grid.addHeader();
        grid.addRow();
        grid.addSpacer();
        grid.addStretch();
        grid.addSpacer();
        grid.addStretch();
        grid.addSpacer();
        grid.addGap();
        grid.addSpacer();
        grid.endRow();
        grid.place(control, 0, 0, 8, 1);
        grid.place(addButton, 0, 2);
        grid.place(renameButton, 2, 2);
        grid.place(switchButton, 4, 2);
        grid.place(deleteButton, 6, 2);
        return panel;
    }

    /**
     * Mirrors createBranchesTab with only add and delete actions. The table spans 6 rows, and the
     * buttons sit on rows 0 and 2.
     */
    private Control createTagsTab(Composite composite) {
        Composite panel = WidgetFactory.createComposite(composite);
        this.tagsTable = BranchTable.createRemote(this.branchProvider, this.repository.isSvnRepository());
        Control control = this.tagsTable.createControl(15, 500, panel);
        ViewTable viewTable = this.tagsTable.getMenuHandler();
        viewTable.setMenuEnabled(false);
        DeleteTagAction deleteTagAction = new DeleteTagAction(this.repository, this, this.parentContext, viewTable);
        this.tagsTable.removeAction(deleteTagAction);
        AddTagAction addTagAction = new AddTagAction(this.repository, this, viewTable, this.parentContext);
        ButtonConsumer buttons = ButtonConsumer.create();
        Button addButton = buttons.addButton(ActionButtons.create(addTagAction, panel));
        Button deleteButton = buttons.addButton(ActionButtons.create(deleteTagAction, panel));
        buttons.finish();
        // Unlike the branches tab, the add action also appears in the context menu here.
        MenuModel menu = new MenuModel(false, this.getMenuParent());
        menu.add(addTagAction);
        menu.addSeparator();
        menu.add(deleteTagAction);
        this.tagsTable.setContextMenu(menu.build());
        GridBuilder grid = new GridBuilder(panel);
        grid.beginGrid();
        grid.addHeader();
        grid.addRow();
        grid.addSpacer();
        grid.addStretch();
        grid.addSpacer();
        grid.addGap();
        grid.addSpacer();
        grid.endRow();
        grid.place(control, 0, 0, 6, 1);
        grid.place(addButton, 0, 2);
        grid.place(deleteButton, 2, 2);
        return panel;
    }
}
