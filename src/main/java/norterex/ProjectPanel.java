/*
 * Main panel of a Mercurial project window. The constructor wires the refresh task, synchronizer,
 * background job queue, output and change-sink collaborators. createContent then builds the panes,
 * the directory tree model and the changes model, and initActions registers actions and fills the
 * toolbars and menus. Those three must run in that order, because createContent creates treeModel
 * and tabModel, which initActions and most getters dereference. setProject closes any open
 * project, then attaches the new project's repository tree and handler and may offer to remove the
 * project if its working directories are missing; close undoes the attachment and stops work on
 * each repository.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProjectPanel extends BaseView implements ProjectListener, ProjectSupport, WindowContent, RootModelHolder, ToggleHolder {
    final RepoSession repoSession;
    final ProjectController projectController;
    private final RefreshTask refreshTask;
    /**
     * Gets the project's root paths in setProject and supplies the owner and settings for the
     * ResourceSet built in createContent.
     */
    final TreeState busyListeners;
    final BindingUpdater toolbarContext;
    private final RepoWatcherHolder repoWatcher;
    final CloneStatusPanel sourceView;
    private final PendingRefresh pendingRefresh;
    final TextControl fontManager;
    /**
     * Background job queue; its idle state drives isIdle, isBusy and whether canClose asks for
     * confirmation, and close stops it.
     */
    private final BackgroundJobQueue busyState;
    final PanelCommandSet selectionModel;
    final ProgressModel progressModel;
    private final ResourceProvider menuBuilder;
    private final OutputToolBar eventBus;
    private final RepoChangeSink prefsListener;
    final LogPresenter layoutState;
    private final HgRefreshManager historyModel;
    /**
     * Created in createContent, so onCreated, initActions and close need createContent to have
     * run.
     */
    private ColumnSpecProvider splitPane;
    /**
     * Set in initActions; getActions dereferences it, so no action can be looked up or run before
     * that.
     */
    MainActions actionSet;
    /**
     * Created in createContent; getProject reads the project from it, so getProject, setProject
     * and isInUse need createContent first.
     */
    ChangesModel treeModel;
    /**
     * Created in createContent before the directories pane, which reads it while building its tree
     * control.
     */
    ResourceSet tabModel;
    /**
     * Backs getFileStateProvider; setProject treats the result of filtering an empty set through
     * it as the unavailable repositories.
     */
    private ChangedFilesCalculator viewState;
    ToolBar mainToolBar;
    /**
     * Assigned by DirectoriesPane.createToolBar during createContent and filled in initActions.
     */
    ToolBar directoryToolBar;
    private OutputStatusView statusView;
    /**
     * Shared through getRootModel and getToggle, since the panel is its own root model.
     */
    private final Toggle rootToggle = new RootToggle();

    public ProjectPanel(RepoSession repoSession, ProjectController projectController, BindingUpdater toolbarContext) {
        this.busyListeners = new TreeState();
        this.fontManager = TextControl.create();
        this.repoSession = repoSession;
        this.projectController = projectController;
        this.toolbarContext = toolbarContext;
        ProjectContext context = repoSession.getProjectContext();
        PersistentTree treeProvider = context.getPersistentTree();
        // The watcher is created first because the clone status panel below takes it.
        this.repoWatcher = new RepoWatcherHolder(repoSession.getHgContext().getFileSystem(), projectController);
        this.sourceView = new CloneStatusPanel(treeProvider.getDisplaySettings().getDateFormat(), context.getPopupWidthSetting(), this.repoWatcher, this.getWindowServices().getImageRegistry());
        ProjectTaskRunner taskRunner = new ProjectTaskRunner(this, this.sourceView);
        this.pendingRefresh = new PendingRefresh();
        FileWatcher fileSystemMonitor = repoSession.getUpdateService();
        // The synchronizer is named after the project and added to the session scheduler before
        // the refresh task that uses it is built.
        Synchronizer synchronizer = new Synchronizer("Synchronizer-" + projectController.getName(), this, this);
        repoSession.getScheduler().add(synchronizer);
        RepoSessionFactory stateListener = new RepoSessionFactory(this);
        UpdateNotifier projectView = new UpdateNotifier(this.sourceView, Arrays.asList(RefreshTask.DEFAULT_SCOPE));
        // The refresh task must exist before historyModel and selectionModel, which both take it.
        this.refreshTask = new RefreshTask("Refresh-" + projectController.getName(), synchronizer, projectView, stateListener, this.getDialogParent());
        this.eventBus = new OutputToolBar();
        this.prefsListener = new RepoChangeSink(this.getProjectContext().getPersistentTree().getLayoutSettings(), repoSession.getPreferences().getCompareSettings(), this.pendingRefresh, SwtThread.getResources());
        this.progressModel = new ProgressModel(projectController, this.getDialogParent());
        // taskRunner fills two roles in the queue and also backs the BusyStateListener2, so the
        // job start message, job finishing and cancellation all go through the monitor that
        // reports to sourceView.
        this.busyState = new BackgroundJobQueue(taskRunner, taskRunner, new BusyStateListener2(this, taskRunner), this.progressModel);
        // Refreshes through the refresh task, given MercurialRepo.HG_DIR and the session's update
        // service.
        this.historyModel = new HgRefreshManager(this.refreshTask, MercurialRepo.HG_DIR, fileSystemMonitor);
        this.selectionModel = new PanelCommandSet(this.eventBus, this.progressModel, this.refreshTask, this.busyState, stateListener);
        this.menuBuilder = new ResourceProvider(this);
        // Built last because it takes selectionModel; createContent and initActions use its root
        // model and resolve-file command.
        this.layoutState = new LogPresenter(this.selectionModel, this, stateListener, repoSession);
    }

    public HgProject getProject() {
        return this.treeModel.getProject();
    }

    @NotNull
    public ProgressMonitor getDialogParent() {
        return this.projectController.getDialogParent();
    }

    public void setProject(@Nullable HgProject project, boolean checkAvailability) {
        SwtThread.checkSwtThread();
        // Any open project is closed through the controller first, even when the new project is
        // null, so setProject(null, ...) only closes.
        if (this.getProject() != null) {
            this.projectController.closeProject();
        }

        if (project == null) {
            return;
        }

        this.repoSession.getRepository().setLastRecentProject(project);
        // Attaching sets the repository tree as the tree input before a handler is installed and
        // the tree is refreshed.
        this.attachTree(project.getRepositoryTree());
        ProjectHandler handler = new ProjectHandler(project, this.tabModel.getTree(), this.repoSession.getScheduler(), this.repoSession.getDisplayOptions());
        this.tabModel.setHandler(handler);
        this.tabModel.getTree().refresh();
        // The project's root paths are added to the tree state after the refresh.
        this.busyListeners.add(project.getRootPaths());
        // Computed before applyProject, so the availability check uses the state right after
        // attaching.
        Set unavailable = this.viewState.filter(Collections.emptySet());
        // applyProject asserts that no project is set any more at this point, which relies on the
        // close step above having cleared it.
        this.applyProject(project);
        this.eventBus.reset();
        // For example, with 3 root paths of which 1 is unavailable, a message is shown and
        // askRemoveProject returns false, so the project stays open. If the user confirms removal,
        // the close must succeed before the project is taken out of the repositories list.
        if (checkAvailability && this.askRemoveProject(unavailable, project.getRootPaths().getPaths().size())) {
            Assertions.check(this.projectController.closeProject());
            this.repoSession.getProjectContext().getRepositories().removeProject(project);
        }

    }

    public ItemFilter getItemFilter() {
        return this.projectController.getItemFilter();
    }

    public void openLocalRepository() {
        // Runs the registered OBSERVE_REPOSITORY action, which needs initActions to have run.
        this.runAction(ActionId.OBSERVE_REPOSITORY);
    }

    public void cloneRepository() {
        // Runs the registered OPEN_FILE action, which needs initActions to have run.
        this.runAction(ActionId.OPEN_FILE);
    }

    @NotNull
    public List getRepositories() {
        List repositories = this.tabModel.getRepositories();
        return repositories;
    }

    public SetFilter getFileStateProvider() {
        return this.viewState;
    }

    public boolean isInUse() {
        return this.getProject() != null;
    }

    public boolean isIdle() {
        // True when the background job queue has no running work; isBusy is its negation.
        return this.busyState.isIdle();
    }

    @NotNull
    public HgProject requireProject() {
        HgProject project = this.treeModel.getProject();
        return project;
    }

    public boolean isRefreshThread(Thread thread) {
        return this.refreshTask.isRefreshThread(thread);
    }

    public void updateTitle() {
        this.projectController.updateTitle();
    }

    public void updateMenu() {
        this.projectController.updateMenu();
    }

    public WindowServices getWindowServices() {
        return this.projectController.getWindowServices();
    }

    @NotNull
    @Override
    public Composite createContent(@NotNull Composite composite) {
        // Panes are added in the order changes, output, directories, files. tabModel is created
        // before the directories pane because that pane reads it, and the tree is initialized only
        // after both tree panes exist.
        Composite container = WidgetFactory.createComposite(composite);
        FocusManager focusManager = new FocusManager();
        this.splitPane = new ColumnSpecProvider(container, this.repoSession.getProjectContext().getCommandFactory().getLayoutStore());
        ScrollableDetailsBase changesPane = this.prefsListener.createPane("changes", focusManager);
        this.splitPane.addPane(changesPane);
        ScrollableDetailsBase outputPane = this.eventBus.createPane("output", focusManager);
        this.splitPane.addPane(outputPane);
        Control statusControl = this.sourceView.createControl(this.projectController, container);
        this.tabModel = new ResourceSet(new TreeStateModel(), this.busyListeners.getOwner(), this.busyListeners.getSettings());
        ScrollableDetailsBase directoriesPane = this.createDirectoriesPane(focusManager);
        this.splitPane.addPane(directoriesPane);
        ScrollableDetailsBase filesPane = this.createFilesPane(focusManager);
        this.splitPane.addPane(filesPane);
        this.tabModel.getTree().initialize();
        // The change sink is connected to the initialized tree, the log root model and the repo
        // session.
        this.prefsListener.connect(this.tabModel.getTree(), this.layoutState.getRootModel(), this.repoSession);
        // Needs tabModel, pendingRefresh, historyModel and refreshTask, so it is created only
        // after the tree is initialized.
        this.viewState = new ChangedFilesCalculator(this.tabModel, this.pendingRefresh, this.historyModel, this.refreshTask);
        this.refreshTask.addListener(this.tabModel);
        this.refreshTask.setPendingRefresh(this.pendingRefresh);
        // The changes model comes last among the models; SelectionChangeListener4 listens to it
        // and updates the selection counts in the status panel.
        this.treeModel = new ChangesModel(this.tabModel, focusManager, this.pendingRefresh);
        this.treeModel.add(new SelectionChangeListener4(this, focusManager));
        this.eventBus.attachTo(this.treeModel);
        GridBuilder grid = new GridBuilder(container);
        grid.clearMargins();
        grid.clearSpacing();
        grid.fillBoth();
        grid.add(this.splitPane.getControl(), 0, 0);
        grid.add(statusControl, 1, 0);
        return container;
    }

    @Override
    public void onCreated() {
        // Applies the stored 'main' layout once the widgets exist and subscribes the change sink
        // to font preference changes, a listener that dispose removes.
        this.splitPane.applyLayout("main");
        this.repoSession.getBranchService().addListener("settings.preferences.font", this.prefsListener);
    }

    @Override
    public void initActions(Shell shell, BaseAction action) {
        SettingsHolder settings = this.repoSession.getSettingsProvider().getSettings();
        CompareLauncher launcher = new CompareLauncher(this.layoutState.getResolveFileCommand(), this.selectionModel);
        // actionSet must be set before getActions is used below, since getActions reads it.
        this.actionSet = new MainActions(this.treeModel, settings.getBindingContext(), this.refreshTask, this.repoSession, this.getItemFilter(), this, this.repoSession.getHandlers(), this.menuBuilder, this.tabModel, this.getDialogParent(), this.eventBus, this.layoutState, launcher, this.splitPane, this.toolbarContext, this.busyState, this.prefsListener, action);
        DirectoryToolBarBuilder toolBarBuilder = new DirectoryToolBarBuilder(this.repoSession.getProjectContext().getRepositories(), this.getItemFilter());
        // The directory toolbar was created by DirectoriesPane during createContent.
        toolBarBuilder.fill(this.directoryToolBar);
        this.prefsListener.install(settings.getChangesMenu(), this.getActions());
        this.eventBus.addActions(settings.getOutputMenu(), this.getActions());
        // The changes model is refreshed only after all actions are registered.
        this.treeModel.refresh();
        this.statusView = this.getProjectContext().getStatusViewFactory().create(settings);
        // The tree gets dialog support from a ModalShellContext built with the same action list
        // and settings.
        this.tabModel.getTree().setDialogSupport((new ModalShellContext(this, shell, this.getActions(), settings)).build());
        this.tabModel.getTree().setContextMenu(settings.getDropFactory().createMenu(shell, this.getActions(), false));
        // The default action runs when the tree's default selection fires, wrapped by
        // EnterKeyAction2.
        BaseAction openAction = this.createOpenAction(this.layoutState, this.menuBuilder, launcher);
        this.tabModel.getTree().setDefaultAction(openAction);
        settings.getToolBarLayout().populate(new ToolBarWrapper(this.mainToolBar, false), this.getActions());
    }

    @Override
    public void dispose() {
        // The font listener is removed first, then any project is closed through setProject(null,
        // false), which skips the close step when no project is set.
        this.repoSession.getBranchService().removeListener(this.prefsListener);
        this.setProject((HgProject)null, false);
        this.tabModel.dispose();
        this.prefsListener.dispose();
        this.refreshTask.dispose();
        this.repoWatcher.dispose();
        this.sourceView.dispose();
    }

    @Override
    public boolean canClose(boolean exiting) {
        // With no project, or with an idle job queue, closing goes ahead. Otherwise the user must
        // confirm; for example, exiting asks "Do you really want to exit now?" with an Exit
        // button.
        if (this.getProject() == null) {
            return true;
        } else {
            String action = exiting ? "Exit" : "Close";
            if (this.isIdle()) {
                return true;
            } else {
                return ErrorReporter.confirm(action, "Do you really want to " + action.toLowerCase() + " now?", "Currently running background processes will be aborted!", action, true, this.getDialogParent());
            }
        }
    }

    @Override
    public void close() {
        // Layout is stored and the job queue stopped even when no project is open.
        this.splitPane.storeLayout();
        this.busyState.stop();
        HgProject project = this.getProject();
        if (project == null) {
            return;
        }

        Iterator iterator = this.tabModel.getRepositories().iterator();

        // For each repository in the tree, its pending refresh, file watching and running refresh
        // are dropped before the tree is detached.
        while(iterator.hasNext()) {
            RepositoryEntry entry = (RepositoryEntry)iterator.next();
            this.pendingRefresh.remove(entry);
            this.historyModel.stopWatching(entry);
            this.refreshTask.cancel(entry);
        }

        this.detachTree(project.getRepositoryTree());
        // The closing project is recorded as the last recent one again.
        this.repoSession.getRepository().setLastRecentProject(project);
        ProjectHandler handler = (ProjectHandler)this.tabModel.getHandler();
        // The handler is cleared from the tree before it is disposed.
        this.tabModel.setHandler(null);
        if (handler != null) {
            handler.dispose();
        }

        // Clears the changes model's project; applyProject requires that a project was open until
        // now.
        this.applyProject((HgProject)null);
        this.eventBus.clear();
    }

    @Override
    public BindingList getActions() {
        return this.actionSet.getRegistry();
    }

    @Override
    public OutputStatusView getStatusView() {
        return this.statusView;
    }

    public boolean isBusy() {
        return !this.busyState.isIdle();
    }

    public Controller getController() {
        return this.menuBuilder;
    }

    public ProjectContext getProjectContext() {
        return this.repoSession.getProjectContext();
    }

    public OutputChannel getOutputChannel(OutputOwner owner) {
        return this.eventBus.getChannel(owner);
    }

    public BaseAction getPrimaryAction() {
        return this.projectController.getPrimaryAction();
    }

    public BaseAction getSecondaryAction() {
        return this.projectController.getSecondaryAction();
    }

    public ProjectController getProjectController() {
        return this.projectController;
    }

    /**
     * The panel is its own root model, holding the toggle its log pages share.
     */
    @NotNull
    public ToggleHolder getRootModel() {
        return this;
    }

    public Toggle getToggle() {
        return this.rootToggle;
    }

    private ScrollableDetailsBase createDirectoriesPane(FocusManager focusManager) {
        return new DirectoriesPane(this, "directories", "Directories", focusManager);
    }

    private ScrollableDetailsBase createFilesPane(FocusManager focusManager) {
        return new DirectoryMappingPage(this, "files", "Files", focusManager);
    }

    // Returns true if the user chose to remove the project because its working directories are missing.
    private boolean askRemoveProject(@NotNull Set unavailable, int total) {
        String title = "Project Opening";
        int count = unavailable.size();
        // With no unavailable entries, the user is asked about removal only when the project has
        // no working directory at all; otherwise nothing is shown and false is returned.
        if (count == 0) {
            if (total == 0) {
                return ErrorReporter.confirm("Project Opening", "Do you want to remove this project?", "This project has no assigned working directory. If you want to provide a new location, click " + Messages.getCancelLabel() + " and use " + this.getActionLabel(ActionId.OBSERVE_REPOSITORY) + ".", "Remove Project", true, this.getDialogParent());
            } else {
                return false;
            }
        } else {
            // A path is shown only when exactly one entry is unavailable; with several, the
            // messages fall back to counts.
            String path = count == 1 ? ((WorkingCopy)((RepositoryEntry)unavailable.iterator().next()).getWorkingCopy()).getLocation().getDirectory().getAbsolutePath() : null;
            // When all directories are unavailable (say 2 of 2) the user is asked to remove the
            // project; when only some are (say 1 of 3) a message is shown and false is returned.
            if (count == total) {
                return ErrorReporter.confirm("Project Opening", "Do you want to remove this project?", path != null ? "The working directory '" + path + "' is not available. To provide the new location, use " + this.getActionLabel(ActionId.OBSERVE_REPOSITORY) + " and " + this.getActionLabel(ActionId.CHANGED_FILES) + "." : "No working directory assigned to this project is available. To provide the new locations, use " + this.getActionLabel(ActionId.OBSERVE_REPOSITORY) + " and " + this.getActionLabel(ActionId.CHANGED_FILES) + ".", "Remove Project", true, this.getDialogParent());
            } else {
                ErrorReporter.showMessage("Project Opening", path != null ? "The working directory '" + path + "' is not available." : count + " working directories assigned to the project are not available.", path != null ? "To provide the new location, use " + this.getActionLabel(ActionId.OBSERVE_REPOSITORY) + " and " + this.getActionLabel(ActionId.CHANGED_FILES) + "." : "To provide the new locations, use " + this.getActionLabel(ActionId.OBSERVE_REPOSITORY) + " and " + this.getActionLabel(ActionId.CHANGED_FILES) + ".", false, this.getDialogParent());
                return false;
            }
        }
    }

    private String getActionLabel(@NotNull ActionId key) {
        return this.repoSession.getSettingsProvider().getSettings().getBindingContext().getLabel(key);
    }

    private void applyProject(@Nullable HgProject project) {
        HgProject previous = this.getProject();
        // Exactly one of the old and new project must be non-null: opening needs none open and
        // closing needs one open.
        Assertions.check(previous != null ^ project != null);
        this.treeModel.setProject(project);
        // The controller's state is updated after the changes model gets the new project.
        this.projectController.updateState();
        if (project == null) {
            HgProject closed = (HgProject)Assertions.notNull(previous);
        }

    }

    private void attachTree(@NotNull RepositoryTree tree) {
        this.tabModel.getTree().addTreeListener(tree.getTreeListener());
        this.tabModel.getTree().setInput(tree.getInput());
    }

    private void detachTree(@NotNull RepositoryTree tree) {
        // Only the listener is removed; the tree input stays until the next attachTree replaces
        // it.
        this.tabModel.getTree().removeTreeListener(tree.getTreeListener());
    }

    private BaseAction createOpenAction(LogPresenter presenter, Controller controller, CompareLauncher launcher) {
        // The smart open action gets the resolve-file command in two positions and menuBuilder in
        // two; EnterKeyAction2 wraps it.
        SmartOpenAction openAction = new SmartOpenAction(this.treeModel, presenter.getResolveFileCommand(), presenter.getResolveFileCommand(), this.menuBuilder, launcher, this.menuBuilder);
        return new EnterKeyAction2(this, openAction);
    }

    /**
     * Asserts that the key is registered, then performs the action without an event.
     */
    private void runAction(@NotNull ActionId key) {
        ((BaseAction)Assertions.notNull(this.getActions().get(key))).performWithoutEvent();
    }

    public void openProject(Project project, boolean checkAvailability) {
        this.setProject((HgProject)project, checkAvailability);
    }

    /**
     * Like the Git view, a project that is added again while it is shown here is closed, compared
     * by identity.
     */
    public void onProjectAdded(Project project) {
        if (project == this.getProject()) {
            this.projectController.closeProject();
        }
    }

    public void onChanged() {
    }
}
