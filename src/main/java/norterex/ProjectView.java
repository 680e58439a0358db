/*
 * Holds one project window's view. The constructor wires the background machinery (synchronizer,
 * refresh thread, job queue, command set, status handler) around the host's progress monitor;
 * createPartControl builds the panes, the shared tree context and the operation request;
 * initialize adds the viewer with its actions, menus and tool bars; onCreated registers listeners
 * that release removes again. Fields the constructor leaves unset are filled by createPartControl
 * and initialize, so those must run before any method that reads them. openProject and
 * closeProject swap the open folder, which the operation request holds and getProject reads.
 */
package norterex;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

public final class ProjectView extends ViewBase implements ProjectAware, ViewHost, GitClientProvider, WindowContent {

  /**
   * Also serves as a column of the files table and as the source of owner and settings for the
   * tree context; openProject adds each opened folder's root paths.
   */
  final TreeState treeState = new TreeState();
  private final ChangeCounter changeCounter = new ChangeCounter();
  /**
   * Records the open folder: openProject adds it and closeProject removes it; the selection view
   * reads the same store.
   */
  private final ChangeListStore changeList = new ChangeListStore();
  final BindingUpdater fileOps;
  /**
   * A SyncPanelHolder; the job queue takes it as two of its arguments, and BusyStateListener sets
   * its message and finishes it.
   */
  final AsyncProgressMonitor busyIndicator;
  /**
   * The background job queue; isIdle and canClose ask it whether work is running, and release
   * stops it.
   */
  private final BackgroundJobQueue stateMachine;
  final AppContext app;
  final ProjectViewHost project;
  private final RepoWatcherHolder settingsStore;
  final CloneStatusPanel context;
  private final OutputToolBar preferences;
  private final PushableCommitsModel pushableCommits;
  private final CommitSelectionHandler commitSelection;
  private final RefreshThread refreshThread;
  private final StatusHandler statusHandler;
  final ProjectCommandSet commandSet;
  private final ProjectListener projectListener;
  /**
   * Created in a field initializer, before the constructor body has set commandSet or
   * projectIndex; it only reads the owner's fields when asked.
   */
  private final RepositoryContext2 repositoryContext = new ProjectViewContextProvider(this);
  private final ProjectTreeModel treeModel;
  private final ActionContext actionContext;
  private final SelectionViewBase selectionView;
  final ShellSource projectIndex;
  private final Synchronizer synchronizer;
  private final UpdateNotifier updateNotifier;
  private final RefreshManager refreshManager;
  final TextControl filterText = TextControl.create();
  /**
   * Set in createPartControl; onCreated applies the main layout and closeProject stores the
   * current one.
   */
  private ProjectSplitPane contentPanel;

  /**
   * The fields from here on stay null until createPartControl or initialize sets them.
   */
  TreeContext treeContext;
  OperationRequest operation;
  private ContentController contentController;
  ToolBar toolBar;
  ToolBar toolBarSecondary;
  ProjectViewer viewer;
  private ProjectRepositoryContext projectRepositoryContext;
  private MenuTree history;
  private Control statusControl;

  ProjectView(AppContext app, ProjectViewHost project, BindingUpdater fileOps) {
    this.app = app;
    this.project = project;
    this.fileOps = fileOps;
    ProjectWindowState repoState = app.getState();
    TreeStore treeStore = repoState.getTreeStore();
    // The project window is the only host a project view is built for, and it is the project
    // controller as well.
    this.settingsStore = new RepoWatcherHolder(app.getFileSystem(), (ProjectController) project);
    // context is built after settingsStore because it takes it, and before busyIndicator, which
    // reports through it.
    this.context = new CloneStatusPanel(repoState.getDateFormat(), app.getProfile().getPopupWidthSetting(), this.settingsStore, getCommandHandler().getDisplay());
    this.busyIndicator = new SyncPanelHolder(this, this.context);
    // Named after the project, registered with the app notifier right away and removed from it
    // again in release.
    this.synchronizer = new Synchronizer("Synchronizer-" + project.getName(), this, this);
    app.getNotifier().add(this.synchronizer);
    this.preferences = new OutputToolBar();
    this.selectionView = new ProjectListTabFactory(this, this.changeList, project.getShell());
    this.commitSelection = new CommitSelectionHandler(app.getProfile().getPersistentTree().getLayoutSettings(), app.getPreferences2().getCompareSettings(), this.changeCounter, app.getEnvironment());
    this.projectIndex = new ProjectShellSource(project, getSettings());
    // The repository context keeps the monitor taken from projectIndex at this point of
    // construction.
    this.projectRepositoryContext = new ProjectRepositoryContext(app, this.projectIndex.get());
    this.updateNotifier = new UpdateNotifier(this.context, Arrays.asList(ProjectStateItem.PROJECT_STATE, RefreshThread.REFRESH_TITLE, StatusHandler.NONE));
    this.refreshThread = new RefreshThread("Refresh-" + project.getName(), this.synchronizer, this.updateNotifier, this.projectRepositoryContext, getSettings());
    // BusyStateListener reads owner.operation, so jobs must not start before createPartControl
    // sets it.
    this.stateMachine = new BackgroundJobQueue(this.busyIndicator, this.busyIndicator, new BusyStateListener(this), projectIndex);
    this.treeModel = new ProjectTreeModel(this, this.changeCounter, app.getSettingsProvider(), this.projectRepositoryContext);
    this.pushableCommits = new ProjectHistoryProvider(this, this.treeModel, app.getHistory());
    this.refreshManager = new RefreshManager(this.refreshThread, RefreshMode.NONE, app.getOperationRunner().getFileMonitor(), getSettings());
    // The view itself is passed as the change tracker, the refresh thread as refresh source, and
    // the tree store's registry last.
    this.commandSet = new ProjectCommandSet(this, this.preferences, this.projectIndex, this.refreshThread, this.stateMachine, this.projectRepositoryContext, this, this.refreshManager, treeStore.getRegistry());
    this.statusHandler = new StatusHandler(this.projectRepositoryContext, this.projectRepositoryContext, this, this.updateNotifier, this.commandSet, app.getSettings(), this.settingsStore, app.getOperationRunner().getFileMonitor(), getSettings());
    this.actionContext = new ActionContext(app, this, this.changeList, this.commandSet, this.projectRepositoryContext);
    this.projectListener = new ProjectRemovalListener(this);
  }


  /**
   * Reads operation, so it is valid only after createPartControl; returns null while no folder is
   * open.
   */
  public FolderNode getProject() {
    return operation.getFolder();
  }

  @NotNull
  public FolderNode requireProject() {
    FolderNode folder = operation.requireFolder();
    if(folder == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return folder;
  }

  @NotNull
  public List getSelectedItems() {
    // Before createPartControl there is no tree context, and the result is an empty list.
    List list = (treeContext != null) ? treeContext.getItems() : Collections.emptyList();
    if(list == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return list;
  }

  @NotNull
  public GitClient getClient() {
    // Asks the app for a session on each call, with false and the host's monitor.
    GitClient client = app.createSession(false, getSettings());
    if(client == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return client;
  }

  /**
   * The content controller, null until createPartControl.
   */
  public SetFilter getStatus() {
    return this.contentController;
  }


  /**
   * The session of the open folder, read by the refresh thread; null while none is open or before
   * createPartControl.
   */
  GitProject getOpenSession() {
    return (treeContext != null) ? (GitProject) treeContext.getSession() : null;
  }

  RefreshThread getRefreshThread() {
    return this.refreshThread;
  }

  public boolean isRefreshThread(Thread thread) {
    return this.refreshThread.isCurrentThread(thread);
  }

  /**
   * Returns the host's progress monitor, which the constructor and createPartControl hand to many
   * collaborators.
   */
  public ProgressMonitor getSettings() {
    ProgressMonitor monitor = this.project.getProgressMonitor();
    if(monitor == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return monitor;
  }

  public ItemFilter getPreferences() {
    return project.getFilterSource();
  }


  public void openLocalRepository() {
    runAction(ActionIds.LOCATE);
  }

  public void cloneRepository() {
    runAction(ActionIds.RELOCATE);
  }

  public boolean isInUse() {
    return getProject() != null;
  }

  public boolean isIdle() {
    return (this.stateMachine).isIdle();
  }

  public void openProject(FolderNode folder, boolean checkTrees) {
    SwtThread.checkSwtThread();
    // An open project is finished through the host first; setFolder below asserts that no folder
    // is set anymore when the new one goes in.
    if(getProject() != null) {
      this.project.finishProject();
    }
    // A null folder only closes the current project, which is how release uses this method.
    if(folder == null) {
      return;
    }

    app.getSettings().setLastRecentProject(folder);
    addChange(folder);
    // The session ties the folder to the tree, the app notifier and a Git config loader built on
    // the client's file system.
    FolderSession session = new FolderSession(folder, treeContext.getTree(), app.getNotifier(), GitConfigLoader.create(getClient().getFs()), this);
    this.treeContext.setSession(session);
    this.treeContext.reset();

    this.treeState.add(folder.getRootPaths());

    // Filtering with an empty set yields the root directories that are not available, which
    // confirmRemoval reads as File objects.
    Set unavailable = this.contentController.filter(Collections.emptySet());
    setFolder(folder);
    this.preferences.reset();
    this.pushableCommits.reset();
    this.selectionView.reset();
    // Only when checkTrees is set: if the user agrees to remove the project, finishing it must
    // succeed before it is removed from the settings.
    if (checkTrees && confirmRemoval(unavailable, folder.getRootPaths().getPaths().size())) {
      Assertions.check(this.project.finishProject());
      app.getSettings().removeProject(folder);
    }
  }

  public void suspend() {
    this.project.suspend();
  }

  public void resume() {
    this.project.resume();
  }

  public ParentShell getCommandHandler() {
    return this.project.getCommandHandler();
  }


  @Override
  public Composite createPartControl(@NotNull Composite composite) {
    if(composite == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Composite panel = WidgetFactory.createComposite(composite);

    FocusManager focusManager = new FocusManager();

    // Pane order: changes, commits, output, directories, files, then the selection view.
    this.contentPanel = new ProjectSplitPane(panel, app.getState().getSettings().getGitProjectLayout());
    this.contentPanel.addPane(this.commitSelection.getPart("changes", focusManager));
    this.contentPanel.addPane(this.pushableCommits.createPanel(focusManager));
    this.contentPanel.addPane(this.preferences.createPane("output", focusManager));
    // The tree context must exist before the directories and files tabs are added, since their
    // factories read owner.treeContext.
    treeContext = new TreeContext(new TreeStateModel(), this.treeState.getOwner(), this.treeState.getSettings());
    this.contentPanel.addPane(createDirectoriesTab(focusManager));
    this.contentPanel.addPane(createFilesTab(focusManager));
    (treeContext.getTree()).initialize();
    this.commitSelection.install(treeContext.getTree(), this.projectRepositoryContext, this.actionContext);
    this.contentPanel.addPane(this.selectionView.createPart(focusManager));

    // The content controller and the operation request both wrap the tree context; the operation
    // request also becomes the repository of the commits and output panes just below.
    this.contentController = new ContentController(treeContext, this.changeCounter, this.refreshManager, this.refreshThread, this.statusHandler, this.actionContext, this.commandSet, this.projectRepositoryContext, app.getSettings(), this.project, this.settingsStore, getSettings());
    TreeSupport.install((treeContext.getTree()), this.contentController);
    this.operation = new OperationRequest(treeContext, this.pushableCommits, focusManager, this.changeCounter);
    // TabSelectionListener updates the status counts whenever the operation request reports a
    // change.
    this.operation.add(new TabSelectionListener(this, focusManager));
    this.pushableCommits.setRepository(this.operation);
    this.preferences.attachTo(this.operation);
    this.statusControl = this.context.createControl(this.project, panel);
    // Runs after both repositories are set and the status bar exists, so the first refresh reaches them.
    this.operation.refresh();

    // The split pane takes the expanding cell, with the status control added after it.
    GridBuilder grid = new GridBuilder(panel);
    grid.clear();
    grid.expandColumn();
    grid.finish();
    grid.add(this.contentPanel.getControl(), 0, 0);
    grid.add(this.statusControl, 1, 0);
    if(panel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return panel;
  }

  @Override
  public void onCreated() {
    this.contentPanel.applyLayout(SplitLayoutComposite.MAIN);
    // Needs operation and statusControl, both set by createPartControl.
    ProjectStateItem.install(this.treeModel, this.updateNotifier, this.operation, this.actionContext.getDefault(), this.statusControl);
    // Both listeners are removed again in release.
    app.getSettings().addListener(this.projectListener);
    app.getProfile().getSettingsNotifier().addListener("settings.preferences.font", this.commitSelection);
  }


  @Override
  public void initialize(Shell shell, BaseAction action) {
    SettingsHolder prefs = app.getSettingsProvider().getSettings();
    ToolbarState toolbarState = new ToolbarState(this.actionContext.getResolveFileCommand(), this.projectIndex, this.commandSet);
    // The viewer owns the action list, so getActions only works from here on.
    this.viewer = new ProjectViewer(this.repositoryContext, this, this.operation, this.busyIndicator, prefs.getBindingContext(), app, getPreferences(), this.refreshThread, this.preferences, this.treeContext, this.commitSelection, this.actionContext, this.stateMachine, this.contentController, toolbarState, this.statusHandler, this.contentPanel, this.fileOps, this.projectRepositoryContext, action);
    // The line after this fills toolBar, which the directories tab created in createPartControl.
    BindingList actions = getActions();
    (new DirectoryToolBarBuilder(app.getSettings(), getPreferences())).fill(this.toolBar);
    this.commitSelection.addMenu(prefs.getChangesMenu(), actions);
    this.commitSelection.addMenuFactory(new ContextMenuFactory(this, actions));
    this.preferences.addActions(prefs.getOutputMenu(), actions);
    this.operation.start();
    this.history = (getRepositoryState().getHistoryFactory()).create(prefs);
    (treeContext.getTree()).setDialogSupport((new ProjectDialogFactory(this, shell, actions, prefs)).build());
    (treeContext.getTree()).setContextMenu(prefs.getDropFactory().createMenu(shell, actions, false));
    this.pushableCommits.populateMenu(prefs.getCommitsMenu().createMenu(shell, actions, false));
    // The open action becomes the tree's default action: it runs the Enter binding, or falls back
    // to smart open.
    BaseAction openAction = createOpenAction(this.actionContext, this.repositoryContext, toolbarState);
    (treeContext.getTree()).setDefaultAction(openAction);
    (prefs.getToolBarLayout()).populate(new ToolBarWrapper(this.toolBarSecondary, false), actions);
  }

  @Override
  public void release() {
    app.getProfile().getSettingsNotifier().removeListener(this.commitSelection);
    app.getSettings().removeListener(this.projectListener);
    // Passing null finishes an open project through the host without opening another.
    openProject(null, false);
    (app.getNotifier()).remove(this.synchronizer);

    (this.treeContext).dispose();
    this.stateMachine.stop();
    (this.actionContext.getCache()).dispose();

    this.treeModel.dispose();
    this.commitSelection.dispose();
    this.refreshThread.dispose();
    this.context.dispose();
    this.settingsStore.dispose();
  }

  @Override
  public boolean canClose(boolean exiting) {
    if(getProject() == null) {
      return true;
    }
    // Label examples: exiting on macOS gives Quit, exiting elsewhere gives Exit, otherwise Close;
    // it feeds titles and buttons such as "Force Close".
    String label = exiting ? (Platform.isMac() ? "Quit" : "Exit") : "Close";
    // When idle, the only prompt is the pushable commits reminder; while jobs are running, the
    // user must confirm forcing the close.
    if(isIdle()) {
      ReminderSettings reminder = getRepositoryState().getTreeStore().getReminder();
      // Asked only when the reminder is enabled and the tree root has pushable commits;
      // ReminderCallback lets the user turn the reminder off from the dialog.
      if(reminder.isEnabled() &&
        this.treeModel.hasPushable(this.treeContext.getRoot()) &&
        !ErrorReporter.confirm(label, "Are you sure to close this project without having pushed commits?", "You have pushable commits. Maybe you want to push them before closing this project.", label + " Now", false, getSettings(), new ReminderCallback(this, reminder))) {
        return false;
      }
    } else if(!ErrorReporter.confirm(label, "Do you really want to " + label.toLowerCase() + " now?", "Note that currently running Git processes might not be interrupted.", "Force " + label, true, getSettings())) {
      return false;
    }

    return true;
  }

  @Override
  public void closeProject() {
    // The layout is stored even when no folder is open.
    this.contentPanel.storeLayout();

    FolderNode folder = getProject();
    if(folder == null) {
      return;
    }

    contentController.reset();
    removeChange(folder);

    app.getSettings().setLastRecentProject(folder);
    // The session is detached from the tree context before it is closed.
    FolderSession session = (FolderSession)treeContext.getSession();
    treeContext.setSession(null);
    if(session != null) {
      session.close();
    }

    // Clearing the folder makes setFolder record the previous folder as the last recent project.
    setFolder((FolderNode)null);
    this.preferences.clear();
    this.pushableCommits.clear();
    this.selectionView.clear();
  }

  /**
   * Only valid after initialize created the viewer.
   */
  @Override
  public BindingList getActions() {
    return this.viewer.getActions();
  }

  @Override
  public MenuTree getHistory() {
    return this.history;
  }

  public RepositoryContext2 getChangeListener() {
    return repositoryContext;
  }

  public StatusHandler getSynchronizer() {
    return this.statusHandler;
  }

  public RepositoryFilter getRepositoryContext() {
    return this.projectRepositoryContext;
  }

  public OutputChannel findAction(OutputOwner owner) {
    return this.preferences.getChannel(owner);
  }

  public BaseAction getCommandWindow() {
    return this.project.getCommandWindow();
  }

  public BaseAction getDefaultCommandWindow() {
    return this.project.getDefaultCommandWindow();
  }

  public ProjectViewHost getTarget() {
    return this.project;
  }

  /**
   * Same runner call as ProjectRepositoryContext.getDefaultRepositoryContext, but with the host's
   * monitor read at call time.
   */
  public RepoConnectionSource getRefreshTarget(boolean option) {
    return app.getOperationRunner().getDefaultRepositoryContext(option, getSettings());
  }

  /**
   * The "directories" tab shows the tree's own control and the "files" tab below shows the column
   * table; TabSelectionListener compares the active group name with these same strings.
   */
  private ScrollableDetailsBase createDirectoriesTab(FocusManager focusManager) {
    return (new ChangesTabFactory(this, "directories", "Directories", focusManager));
  }

  private ScrollableDetailsBase createFilesTab(FocusManager focusManager) {
    return (new DirectoriesTabFactory(this, "files", "Files", focusManager));
  }

  @NotNull
  private ProjectWindowState getRepositoryState() {
    ProjectWindowState state = app.getState();
    if(state == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return state;
  }

  private boolean confirmRemoval(@NotNull Set unavailable, int treeCount) {
    int size;
    if(unavailable == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    String title = "Project Opening";
    // Cases traced: nothing missing and no trees asks whether to remove the project; nothing
    // missing with trees returns false; 1 of 3 missing shows an error naming the path and returns
    // false; 2 of 2 missing asks whether to remove, without a path; 1 of 1 missing asks and names
    // the path.
    if((size = unavailable.size()) == 0) {
      if(treeCount == 0) {
        return ErrorReporter.confirm("Project Opening", "Do you want to remove this project?", "This project has no assigned working tree. If you want to provide a new location, click " + Messages.getMenuLabel() + " and use " + actionLabel(ActionIds.LOCATE) + '.', "Remove Project", true, getSettings());
      }
      return false;
    }
    // A path is given only when exactly one tree is missing. The elements are the missing root
    // directories (File).
    String path = (size == 1) ? ((File)unavailable.iterator().next()).getAbsolutePath() : null;
    // When some but not all trees are missing, only an error is shown and the project stays.
    if(size != treeCount) {
      ErrorReporter.show("Project Opening", (path != null) ? ("The working tree '" + path + "' is not available.") : (size + " working trees assigned to the project are not available."), (path != null) ? ("To provide the new location, use " + actionLabel(ActionIds.LOCATE) + " and " + actionLabel(ActionIds.SET_TREE) + '.') : ("To provide the new locations, use " + actionLabel(ActionIds.LOCATE) + " and " + actionLabel(ActionIds.SET_TREE) + '.'), false, getSettings());

      return false;
    }
    return ErrorReporter.confirm("Project Opening", "Do you want to remove this project?", (path != null) ? ("The working tree '" + path + "' is not available. To provide the new location, use " + actionLabel(ActionIds.LOCATE) + " and " + actionLabel(ActionIds.SET_TREE) + '.') : ("No working tree assigned to this project is available. To provide the new locations, use " + actionLabel(ActionIds.LOCATE) + " and " + actionLabel(ActionIds.SET_TREE) + '.'), "Remove Project", true, getSettings());
  }

  /**
   * Resolves the action's label from the current binding context, so the messages name each action
   * by its bound label.
   */
  private String actionLabel(ActionId actionId) {
    return ((app.getSettingsProvider().getSettings()).getBindingContext().getLabel(actionId));
  }

  private void setFolder(FolderNode folder) {
    FolderNode previous = getProject();
    // exactly one of the old and the new folder must be set
    Assertions.check((previous != null ^ folder != null));
    (this.operation).setFolder(folder);
    // The host's folder is cleared on opening and on closing alike.
    this.project.clearFolder();
    // On closing, the previous folder is recorded as the last recent project; for example closing
    // A records A, and opening B records B.
    if(folder == null) {
      folder = (FolderNode) Assertions.notNull(previous);
    }
    app.getSettings().setLastRecentProject(folder);
  }

  /**
   * The opened folder is recorded in changeList. The tree itself is fed by the folder's session,
   * which openProject attaches to treeContext.
   */
  private void addChange(@NotNull FolderNode change) {
    if(change == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.changeList.add(change);
  }

  private void removeChange(@NotNull FolderNode change) {
    if(change == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.changeList.remove(change);
  }

  private BaseAction createOpenAction(ActionContext actions, RepositoryContext2 context, ToolbarState toolbarState) {
    SmartOpenCommand command = new SmartOpenCommand(this.operation, actions.getResolveFileCommand(), actions.getResolveFileCommand(), actions, toolbarState, context);
    return new EnterKeyAction(this, command);
  }

  /**
   * The id must have an action in the viewer's list, so this works only after initialize;
   * Assertions.notNull fails otherwise.
   */
  private void runAction(@NotNull ActionId actionId) {
    if(actionId == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    ((BaseAction) Assertions.notNull(getActions().get(actionId))).performWithoutEvent();
  }

  /**
   * The entry is cast to FolderNode, so a non-null entry of any other kind fails here.
   */
  public void openProjectEntry(RepoEntry2 entry, boolean checkTrees) {
    openProject((FolderNode)entry, checkTrees);
  }

  public RepoEntry2 getCurrentProject() {
    return getProject();
  }

  /**
   * Runs on the refreshing thread after the session's project was refreshed: the push and merge
   * states of its repositories are computed again.
   */
  void onProjectRefreshed(@NotNull GitProjectTree session) {
    this.treeModel.refresh(session.getRepositories());
  }
}
