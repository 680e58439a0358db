package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the actions of one project view work with: the view, its change list, the command set that
 * runs their commands and the repository context.
 */
public class ActionContext {

  private final AppContext app;
  private final ProjectView view;
  private final ChangeListStore changeList;
  private final ProjectCommandSet commandSet;
  private final ProjectRepositoryContext repositoryContext;

  public ActionContext(@NotNull AppContext app, @NotNull ProjectView view, @NotNull ChangeListStore changeList,
                       @NotNull ProjectCommandSet commandSet, @NotNull ProjectRepositoryContext repositoryContext) {
    this.app = app;
    this.view = view;
    this.changeList = changeList;
    this.commandSet = commandSet;
    this.repositoryContext = repositoryContext;
  }

  /**
   * For contexts that supply the monitor and the runner themselves (the Mercurial project panel's
   * controller); they override getMonitor and getRunner.
   */
  protected ActionContext() {
    this.app = null;
    this.view = null;
    this.changeList = null;
    this.commandSet = null;
    this.repositoryContext = null;
  }

  /** The view's monitor, used as parent for the dialogs the actions open. */
  public ProgressMonitor getMonitor() {
    return view.getSettings();
  }

  /** How the actions open the selected items; directories open with the directory tool of the preferences. */
  @NotNull
  public OpenPolicy getOpenPolicy() {
    return new OpenPolicy(new ExternalOpener(app.getProfile().getPersistentTree().getLayoutSettings().getTableLayouts().getDirectoryTable()));
  }

  /** Where the external opener starts its program. */
  @NotNull
  public EventQueue getOpenOptions() {
    return app.getEnvironment();
  }

  /** The date formats the actions and the status show dates in. */
  @NotNull
  public DateFormatSource getDefault() {
    return new DateFormatSource() {
      @NotNull
      public DateFormatter getSettings() {
        return app.getHistory();
      }
    };
  }

  /**
   * Compares, merges and opens files for the actions; a new command on every call, its tasks
   * queued on the view's command set.
   */
  @NotNull
  public ResolveFileCommand getResolveFileCommand() {
    ProjectSession session = app.getProfile();
    RepoSession services = app.getRemoteServices();
    return new ResolveFileCommand(session.getProcessor(), services.getLogContext(), session.getContextProvider(), session.getTempFileManager(), services.getUpdateService(), commandSet, app.getConfigStore().getParentShell(), services, services.getMergeService(), services.getNotifications(), session.getCommandFactory());
  }

  /** The changes the view records for its actions. */
  @NotNull
  public ChangeListStore getCache() {
    return changeList;
  }

  /** Runs the commands the actions create. */
  @NotNull
  public TaskQueue getRunner() {
    return commandSet;
  }
}
