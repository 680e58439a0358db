/*
 * Builds and runs one repository's log window. The constructor wires the ref table, log model,
 * file list, commit details, preview actions and a directory watcher. createContent docks the four
 * tabs, and initShell then binds toolbar and menu actions. A selection in the ref table flows
 * through applySelection to the details panel and the file list, and the last selection's keys are
 * kept so that repeated file reloads are skipped. Refresh-mode requests run on a background job
 * queue, and the dock layout is restored on open and saved on deactivate.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogPanel2
  extends TopLevelWindow
  implements LogModeListener, MonitorSource, StatusHost, WindowHost
{
  /**
   * One progress dialog, shared by the job queue, root selector, details panel, preview actions
   * and toolbar bindings.
   */
  private final ProgressMonitor monitor = DialogFactory.INSTANCE.create(this);
  /**
   * Item keys of the last applied ref-table selection; selectSingle compares against it to decide
   * whether the file list must reload.
   */
  private final Set selection = new HashSet();
  private final List statusListeners = new ArrayList();
  private final FilePath repository;
  private final EntryKind2 settings;
  private final LogModel2 logModel;
  private final AppContext2 application;
  private final FocusManager tabState = new FocusManager();
  private final ViewActions viewActions;
  final LogView repositoryHandle;
  private final RootSelector rootSelector;
  private final DelayedRunnable refreshTimer;
  private final ServiceShellProvider logHandler;
  private final FileListModel updater;
  private final CommitDetailsPanel selectionController;
  private final RepositoryWatcher fileWatcher;
  final LogPanel panelFactory;
  private final BackgroundJobQueue taskRunner;
  /**
   * Created in createContent; the toolbar manager and onOpened depend on it existing by then.
   */
  private LogDockManager dockManager;
  RefTablePanel treeModel;
  private ScrollableDetailsBase graphTab;
  private LogToolBarManager toolBarManager;
  /**
   * toolBar and filterControl are filled in by GraphTab.createToolBar, not by this class.
   */
  ToolBar toolBar;
  Control filterControl;
  private Control statusControl;
  private BaseAction toolBarAction;
  private BaseAction statusAction;
  private BaseAction filterAction;
  private RepositoryPath repoDirectory;
  /**
   * Created in createContent; ProgressListener3 flips its enabled flag around each background job.
   */
  LogRevisionSelection changesView;
  private LogContext logContext;

  public LogPanel2(@NotNull FilePath repository, @NotNull EntryKind2 settings,
                   @NotNull AbstractGraphBuilder graphBuilder,
                   @NotNull LogView repositoryHandle, @NotNull AppContext2 application,
                   @NotNull RepoContextFactory contextFactory, @NotNull RefNodeCollector nodeCollector)
  {
    super(application.getCredentials().getParentShell());
    this.repository = repository;
    this.settings   = settings;

    this.repositoryHandle = repositoryHandle;
    this.repoDirectory = graphBuilder.getOptions().getRepository();
    this.application = application;
    this.logContext = new LogContext(application);

    panelFactory = new LogPanel();

    // The task is the monitor driven by job start and stop events; its finish schedules a refresh
    // of the status panel made by panelFactory.
    LogPanelTask task = new LogPanelTask(this, panelFactory);

    taskRunner = new BackgroundJobQueue(panelFactory, task, new ProgressListener3(this, task), new ServiceShellProvider(this, monitor));

    // The root's saved log settings seed the ref table's selected items and root, and also the log
    // model.
    LogSource source = application.getTagService().getRootSettings(repoDirectory).getLogSettings();
    treeModel = new RefTablePanel(source.getSelectedItems(), application.getFilterService(), source.getRoot(), application.getRootView());
    logModel = new LogModel2(repositoryHandle, graphBuilder, nodeCollector, source);
    // Of the two refresh listeners, the first updates the graph tab title through updateStatus and
    // the second comes from the log model.
    repositoryHandle.show(treeModel, nodeCollector, createRefreshListener(),
                          logModel.createRefreshListener(), monitor);

    rootSelector = new RootSelector(logModel, application.getFileListView().getViewer().getChild("hg.log.rootSelector"), monitor);

    refreshTimer = new DelayedRunnable(1000, new RefreshRunnable2(this), getParentShell().getDisplay());
    logHandler = new ServiceShellProvider(this, monitor);

    updater = new FileListModel(repoDirectory, application.getRepositoryRegistry(), logHandler, application.getDisplayOptions(), getParentShell().getDisplay());

    selectionController = new CommitDetailsPanel(application.getHistoryCache(), application.getDisplayOptions(), application.getFilterService().getFilters(), monitor);
    viewActions = new ViewActions(repoDirectory, application.getIssueLinks(),
                                  application.getWorkspace(), contextFactory, application.getMergeService(), application.getNotifications());

    setSettings(application.getFileListView().getViewer().getChild("log"));
    // The base title is the directory name, or the abbreviated path when another known repository
    // has the same name.
    setTitle(this.computeTitle() + " - Log for " + graphBuilder.getNodeStore().getDisplayName());

    // The watcher calls back onModeChanged with EXTEND when entries are added to or removed from
    // the repository directory; onDispose stops it.
    fileWatcher = RepositoryWatcher.create(repoDirectory, this, application.getUpdateService());
    initialize();
  }

  @NotNull
  protected Control createContent(@NotNull Composite composite)
  {
    Composite mainComposite = WidgetFactory.createComposite(composite);

    dockManager = new LogDockManager(mainComposite, application.getFileListView());

    // All tabs are added here, before onOpened restores a layout; the ids graph and changes passed
    // here match items of the default layout.
    dockManager.addTab(createGraphTab());
    dockManager.addTab(selectionController.getDetails(tabState));
    dockManager.addTab(updater.createTab(tabState));
    dockManager.addTab(viewActions.createTab("changes", tabState));

    // changesView joins the ref table with the file list's table; the preview actions are then
    // attached to it.
    changesView = new LogRevisionSelection(this, tabState, treeModel, updater.getTable(), repoDirectory);

    selectionController.setCommitList(treeModel);
    viewActions.addView(changesView, updater.getTable());

    // Renderer updates refresh the graph tab title, and sorter notifications re-apply the current
    // selection with mode false.
    registerCallbacks();

    GridBuilder grid = new GridBuilder(mainComposite);

    grid.reset();
    // On Mac a spacer is added to the grid before the dock area.
    if (Platform.isMac())
    {
      grid.addSpacer();
    }
    grid.add(dockManager.getComposite(), grid.getFirstRow(), 0);
    // The status bar under the dock comes from panelFactory, the same object that reports progress
    // for background jobs.
    statusControl = panelFactory.createControl(this, mainComposite);
    grid.add(statusControl, grid.getSecondRow(), 0);

    return mainComposite;
  }

  protected void disposeShell(@NotNull Shell shell)
  {
    // The toolbar manager's binding store is handed to the repository actions together with this
    // window as the shell goes away.
    toolBarManager.applyFilter(this);
  }

  @Nullable
  protected Control createShellToolBar(@NotNull Shell shell)
  {
    // No shell-level toolbar is made; the graph tab builds its own.
    return null;
  }

  @NotNull
  public TaskQueue getRevisionSource()
  {
    return null;
  }

  @NotNull
  public ShellSource getRepositoryState()
  {
    return null;
  }

  @NotNull
  public ProgressMonitor getMonitor()
  {
    return monitor;
  }

  public void addStatusListener(@NotNull StringListener listener)
  {
    statusListeners.add(listener);
  }

  // The bar actions are asked for in initShell, once the graph tab and the status bar exist.
  @NotNull
  public BaseAction getToolBarAction()
  {
    // Built once and then reused, so every binding shares one toggle over the control held when it
    // was first requested.
    if (toolBarAction == null)
    {
      toolBarAction = new ControlToggleAction("Show Toolbar", toolBar);
    }
    return toolBarAction;
  }

  @NotNull
  public BaseAction getStatusAction()
  {
    if (statusAction == null)
    {
      statusAction = new ControlToggleAction("Show Status Bar", statusControl);
    }
    return statusAction;
  }

  @NotNull
  public BaseAction getFilterAction()
  {
    if (filterAction == null)
    {
      filterAction = new ControlToggleAction("Show Filter", filterControl);
    }
    return filterAction;
  }

  protected void initShell(Shell s)
  {
    // Runs after createContent, because the manager needs changesView, dockManager, treeModel and
    // the bar toggles built around toolBar.
    toolBarManager = new LogToolBarManager(changesView, this, treeModel, application, this, rootSelector, viewActions, logContext, this, dockManager);
    toolBarManager.register();
    // Populating the toolbar also creates the root selector item that the Select Branch action
    // updates.
    toolBarManager.populateToolBar(toolBar);
    toolBarManager.updateActions(viewActions);

    // The ref table's context menu holds the copy message, copy revision and go-to children or
    // parents actions.
    treeModel.setMenu(toolBarManager.createContextMenu(getShell()));
  }

  protected void onOpened(@NotNull Shell shell)
  {
    super.onOpened(shell);

    // The layout is restored only after the shell is open and every tab has been added.
    dockManager.restoreLayout();

    // viewActions listens for font preference changes until onDispose removes it.
    application.getBranchService().addListener("settings.preferences.font", viewActions);
  }

  protected void onActivate()
  {
    super.onActivate();

    logModel.reload();
  }

  protected void onDeactivate()
  {
    super.onDeactivate();

    // The layout is saved each time the window loses activation, not only when it closes.
    dockManager.saveLayout();
  }

  protected void onDispose()
  {
    // Teardown detaches listeners, stops the directory watch, cancels a pending file-list refresh,
    // stops the job queue and unbinds actions before the base disposal.
    application.getBranchService().removeListener(viewActions);
    repositoryHandle.dispose();
    fileWatcher.refresh();
    updater.cancelRefresh();
    taskRunner.stop();
    viewActions.onDispose();
    toolBarManager.unregister();

    super.onDispose();
  }

  @Override
  public void onModeChanged(RefreshMode mode)
  {
    // Refresh requests from the Refresh and Load All Roots actions and from the directory watcher
    // all run as background jobs here.
    taskRunner.submit(new ResetRunner(repositoryHandle, mode, logHandler));
  }

  public CommitContext createQuery()
  {
    return new CommitContext(repoDirectory, repository);
  }

  public boolean isGraphMode()
  {
    // True when the focus manager's active group is the graph tab; isFilesMode checks for the
    // files tab in the same way.
    return "graph".equals(tabState.getActiveGroupName());
  }

  public EntryKind2 getSettings()
  {
    return settings;
  }

  public boolean isFilesMode()
  {
    return "files".equals(tabState.getActiveGroupName());
  }

  private ObjectListener createRefreshListener()
  {
    return new RepositoryChangeListener(this);
  }

  private ScrollableDetailsBase createGraphTab()
  {
    // The title starts as the commits label; updateStatus later appends the log view's status.
    graphTab = new GraphTab(this, "graph", Labels3.getCommits(), tabState);
    return graphTab;
  }

  final void updateStatus()
  {
    // Callbacks can arrive after the window is gone, so a disposed window is left untouched.
    if (isDisposed())
    {
      return;
    }

    StringBuilder builder = new StringBuilder();
    builder.append(Labels3.getCommits());

    String s = repositoryHandle.getStatus();
    // With status text s the title becomes the label followed by " (s)"; a null status leaves the
    // label alone.
    if (s != null)
    {
      builder.append(" (");
      builder.append(s);
      builder.append(")");
    }
    graphTab.setTitle(builder.toString());
  }

  @NotNull
  private String computeTitle()
  {
    PathAbbreviator abbreviator = PathAbbreviator.createDefault();

    // Each element of this set is cast to File and compared with this repository's directory.
    Set set = application.getTagService().getBranchNames();
    File file = repoDirectory.getDirectory();
    String name = file.getName();

    // Another repository with the same directory name needs the abbreviated path to tell them apart.
    for (Object aSet : set)
    {
      File other = (File) aSet;

      // Example: /a/proj and /b/proj are both named proj, so the title uses the abbreviated
      // absolute path; with no clash the title is just proj.
      if (!other.equals(file) && ObjectUtils.equals((Object) name, (Object) other.getName()))
      {
        return (String) Assertions.assertNotNull((Object) abbreviator.abbreviateNullable(file.getAbsolutePath()));
      }
    }

    return name;
  }

  private void registerCallbacks()
  {
    treeModel.addRenderer(new RefreshCallback2(this));
    treeModel.setSorter(new ReloadCallback(this));
  }

  void applySelection(List list, boolean mode)
  {
    // Exactly one item with a revision is shown in the details panel and the file list; zero
    // items, several items, or one item without a revision clears both.
    try
    {
      if (!(list.size() == 1 && this.selectSingle((NodeWrapper) list.get(0), mode)))
      {
        this.resetSelection(mode);
      }
    }
    finally
    {
      // The finally block records the new keys even when showing the selection throws, so the next
      // comparison sees them.
      selection.clear();
      selection.addAll(ItemKeys.collectKeys(list));
    }
  }

  private boolean selectSingle(NodeWrapper node, boolean mode)
  {
    ChangesetInfo2 info = node.getRevision();

    if (info == null)
    {
      return false;
    }

    selectionController.showSelection(node, mode);

    // The file list reloads only when the selection changed or mode is true; re-selecting the same
    // single commit with mode false keeps the current files.
    if (!ItemKeys.collectKeys(Collections.singleton(node)).equals(selection) || mode)
    {
      updater.refreshEntry(new ChangeSet(info.getRevision(), info.getLabel(), info.getFirstParent(), info.getSecondParent()), info.getRepository());
    }

    return true;
  }

  private void resetSelection(boolean mode)
  {
    // A null item clears the details panel.
    selectionController.showItem((ListItem2) null, mode);
    updater.clearEntries();
  }

}
