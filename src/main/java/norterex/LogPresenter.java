/*
 * Context for the log view that keeps the action queue, root model holder, repository context
 * factory and repo session it is built with, and creates its own LogViewCache. Most getters
 * forward to the RepoSession. Through it they return the filter service, the display options, the
 * root view and the process runner. They also return the log or pull settings from a repository's
 * HgRootSettings. getResolveFileCommand builds a new ResolveFileCommand on each call, using parts
 * of the Hg service, session services and the queue.
 */
package norterex;

public class LogPresenter implements ResolveCommandSource, ToggleHolder, PullOptionsProvider, LogContext2 {

  private final ActionQueue context;

  private final LogViewCache cache;

  private final RootModelHolder repoModel;
  private final RepoContextFactory model;

  private final RepoSession components;

  public LogPresenter(final ActionQueue host, final RootModelHolder repoModel, final RepoContextFactory model, final RepoSession components) {

    if (host == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (repoModel == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    if (model == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    if (components == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

    // The cache belongs to this presenter, so every caller of getCache shares one LogViewCache and
    // therefore one cached log.
    cache = new LogViewCache();

    context = host;

    this.repoModel = repoModel;
    this.model = model;

    this.components = components;
  }

  public FilterService getRevisionModel() {

    final FilterService ret = components.getFilterService();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * The toggle is looked up through the holder's current root model on each call rather than
   * stored.
   */
  public Toggle getToggle() {

    final Toggle ret = repoModel.getRootModel().getToggle();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public RepoContextFactory getRootModel() {

    final RepoContextFactory ret = model;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public LogViewCache getCache() {

    final LogViewCache ret = cache;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public DetailsSettings getRunner() {

    final DetailsSettings ret = components.getDisplayOptions();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Returns the log settings of the given repository.
   * 
   * @param path
   *        object representing the repository.
   * @return {@link LogSource} object holding the log settings.
   */

  public LogSource getLogSource(final RepositoryPath path) {

    if (path == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // RepoSession.getRootSettings throws IllegalStateException when the registry has no settings
    // for the path. The log settings inside are created on first access, so a registered root
    // always yields one.
    final LogSource ret = components.getRootSettings(path).getLogSettings();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Returns the pull settings of the given repository.
   * 
   * @param path
   *        object representing the repository.
   * @return {@link PullOptions2} object representing the options.
   */

  public PullOptions2 getOptions(final RepositoryPath path) {

    // Unlike getLogSource, this method does not check the path itself; a null path reaches
    // RepoSession.getRootSettings, which throws IllegalArgumentException.
    final PullOptions2 ret = components.getRootSettings(path).getPullSettings();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public RootView getRoot() {

    final RootView ret = components.getRootView();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public ProcessRunner getProcessRunner() {

    final ProcessRunner ret = components.getHgService().getProcessor().getRunner();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public ResolveFileCommand getResolveFileCommand() {

    final ComponentFactory2 ret = components.getHgService();
    // The Hg service supplies the processor, context provider, temp file manager and command
    // factory. The session supplies the log context, update, merge and notification services, and
    // the parent shell of its credentials. The queue given to this presenter's constructor is
    // passed in as well.
    final ResolveFileCommand command = new ResolveFileCommand(ret.getProcessor(), components.getLogContext(), ret.getContextProvider(), ret.getTempFileManager(), components.getUpdateService(), context, components
        .getCredentials().getParentShell(), components, components.getMergeService(), components.getNotifications(), ret.getCommandFactory());

    if (command == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return command;
  }
}
