/*
 * Binds the log window's action ids to concrete actions in a binding store, and uses that store to
 * fill the toolbar, the ref-table context menu and the preview navigation group. All binding
 * happens in the constructor, so the later methods only read the store. register and unregister
 * come from the base class, and the window calls them at the start and end of its life. Several
 * actions close over window parts such as changesView, the dock manager and the mode listener.
 */
package norterex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

final class LogToolBarManager
  extends ModelBinding
{
  /**
   * Static, so every log window's manager uses the same registry of bindings.
   */
  private static final BindingRegistry REGISTRY = new BindingRegistry();
  private final LogActions logActions;
  private final RootSelector rootSelector;
  /**
   * Made by the root selector in populateToolBar; null until then.
   */
  private ToolItem rootItem;

  public LogToolBarManager(@NotNull LogRevisionSelection changesView, WindowHost host, RefTablePanel treeModel,
                           AppContext2 application, MonitorSource monitorSource,
                           @NotNull RootSelector rootSelector, @NotNull ViewActions viewActions, @NotNull LogSourceProvider sourceProvider,
                           @NotNull LogModeListener modeListener, @NotNull LogDockManager dockManager)
  {
    super(application.getRepositoryAccess().getActionHandlers(), LogToolBarManager.REGISTRY, application.getHgService().getContextProvider().getContext());

    this.rootSelector = rootSelector;

    Display display = host.getShell().getDisplay();

    logActions = application.getRepositoryAccess();

    ProgressMonitor monitor = monitorSource.getMonitor();

    // The accelerator customizer is built over the same registry, menu tree and handlers as the
    // bindings.
    this.bind(AcceleratorCustomizer.CUSTOMIZE_KEY, AcceleratorCustomizer.create(this.getBinder(), logActions.getMenuTree(), logActions.getActionHandlers(), LogToolBarManager.REGISTRY,
        application.getFileListView().getViewer(), monitor));

    // The view toggles come from the host's lazily built actions over the toolbar, status and
    // filter controls; the status toggle is bound only when WindowHost.SHOW_STATUS is set.
    bind(WindowHost.VIEW_TOOLBAR, host.getToolBarAction());

    if (WindowHost.SHOW_STATUS)
    {
      this.bind(WindowHost.VIEW_STATUS, host.getStatusAction());
    }

    bind(WindowHost.VIEW_FILTER, host.getFilterAction());

    // Preferences and Exit are bound here only on platforms other than Mac.
    if (!Platform.isMac())
    {
      this.bind(ActionIds.PREFERENCES, new SettingsAction(application.getHgContext().getTaskExecutor()));
      this.bind(CommonActions.exit, new ExitAction(application.getCredentials().getParentShell()));
    }

    // Refresh goes through RestartListener with the mode listener, which is the window's
    // onModeChanged.
    this.bind(LogActions.REFRESH, new RestartListener(changesView, modeListener));
    this.bind(LogActions.COPY_MESSAGE, AbstractMessageAction.createMessageAction(changesView, display));
    this.bind(LogActions.COPY_SHA, AbstractMessageAction.createRevisionAction(changesView, display));
    // The boolean picks the direction: true for children, false for parents.
    this.bind(LogActions.GOTO_CHILDREN_COMMIT, GotoCommitActions.createAction(changesView, treeModel, true, monitor));
    this.bind(LogActions.GOTO_PARENTS_COMMIT, GotoCommitActions.createAction(changesView, treeModel, false, monitor));
    this.bind(LogActions.PREVIEW_IGNORE_CASE_CHANGE, viewActions.getIgnoreCaseChange());
    this.bind(LogActions.PREVIEW_IGNORE_WHITESPACES, viewActions.getIgnoreWhitespaceChange());
    this.bind(LogActions.PREVIEW_NEXT, viewActions.getNextAction(monitor));
    this.bind(LogActions.PREVIEW_PREVIOUS, viewActions.getPreviousAction(monitor));
    this.bind(LogActions.PREVIEW_SETTINGS, viewActions.getSettingsAction(monitor));
    this.bind(LogActions.VIEW_TABLE_COLUMNS, new OpenProjectAction(treeModel.getViewState(), sourceProvider, monitor));
    this.bind(ActionIds.STASH, application.getStashService().createTask());
    this.bind(LogActions.WINDOW_MAXIMIZE_RESTORE, dockManager.createCloseCommand());
    this.bind(LogActions.WINDOW_HIDE_VIEW, dockManager.createResetCommand());
    // Each panel action targets the dock item with the same id used in the default layout.
    this.bind(LogActions.WINDOW_COMMITS, dockManager.createPanel("graph"));
    this.bind(LogActions.WINDOW_DETAILS, dockManager.createPanel("details"));
    this.bind(LogActions.WINDOW_FILES, dockManager.createPanel("files"));
    this.bind(LogActions.WINDOW_PREVIEW, dockManager.createPanel("changes"));

    // The Graph and Query items of LogActions.
    this.bind(LogActions.SELECT_BRANCH, new LogAction(new Runnable() {
      public void run() {
        // rootItem is read when the action runs, so it picks up the item made later in
        // populateToolBar.
        LogToolBarManager.this.rootSelector.update(rootItem);
      }
    }));
    // These values are captured in final locals for the anonymous classes; the repository path is
    // read once, at construction.
    final ChangeListener3 projectOpener = application.getProjectOpener();
    final RepositoryPath repository = changesView.getRepository();
    this.bind(LogActions.OPEN_WORKING_TREE, new LogAction(new Runnable() {
      public void run() {
        projectOpener.onChange(repository);
      }
    }));
    this.bind(LogActions.SAVE_AS, viewActions.getSaveAsAction(monitor));
    final LogModeListener listener = modeListener;
    // Load All Roots asks the window for an EXTEND refresh, the same mode the directory watcher
    // requests.
    this.bind(LogActions.LOAD_ALL_ROOTS, new LogAction(new Runnable() {
      public void run() {
        listener.onModeChanged(RefreshMode.EXTEND);
      }
    }));
  }

  public void applyFilter(ManagedWindow context)
  {
    // The window calls this as its shell is disposed, passing itself as the context.
    logActions.addEntry(getStore(), context);
  }

  @NotNull
  public Menu createContextMenu(Shell shell)
  {
    ActionMenu menuBuilder = new ActionMenu("graph");
    menuBuilder.add(LogActions.COPY_MESSAGE);
    menuBuilder.add(LogActions.COPY_SHA);
    menuBuilder.add(LogActions.GOTO_CHILDREN_COMMIT);
    menuBuilder.add(LogActions.GOTO_PARENTS_COMMIT);

    // assertNotNull fails if the builder returns no menu.
    Menu menu = (Menu) Assertions.assertNotNull(menuBuilder.build(shell, getStore(), false));

    return menu;
  }

  public void updateActions(ViewActions s)
  {
    // Only the previous and next preview actions are grouped, and the view actions apply them
    // against this store.
    ActionGroup group = new ActionGroup();
    group.add(LogActions.PREVIEW_PREVIOUS);
    group.add(LogActions.PREVIEW_NEXT);
    s.apply(group, getStore());
  }

  public void populateToolBar(ToolBar bar)
  {
    ToolBarWrapper builder = new ToolBarWrapper(bar, false);
    // The root selector's item is created before the action bar items are added, and it is kept
    // for Select Branch.
    rootItem = rootSelector.createItem(bar);
    builder.setFlat(false);
    new ActionBar().populate(builder, getStore());
  }

  /**
   * Adapts a Runnable to BaseAction, so the constructor's inline actions need no named classes.
   */
  private static final class LogAction extends BaseAction
  {
    private final Runnable runnable;

    LogAction(Runnable runnable)
    {
      this.runnable = runnable;
    }

    @Override
    protected void performAction()
    {
      runnable.run();
    }
  }
}
