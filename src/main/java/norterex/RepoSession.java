/*
 * Central service holder for a repository session. The constructor rejects a null for any of its
 * sixteen collaborators, stores them, and builds one StatusSettings from the application
 * environment. Most getters return a stored object, or one reached through the Hg service or the
 * application services, and throw IllegalStateException if that value is null. Some methods create
 * new objects on every call, such as sessions, operations, log actions, issue links and codecs.
 * Two getters return this instance under the interfaces it implements, RootSettingsProvider and
 * DescriptorFactory.
 */
package norterex;

import java.util.Set;

public final class RepoSession implements DescriptorFactory, HgSessionSource, AppContext2, RootSettingsProvider, OperationFactory2 {

  /**
   * Several fields are exposed under getter names unlike their own; this one is returned by
   * getRepository.
   */
  private final RepositoryList repository;
  private final RepoManager settings;

  private final ViewContext2 rootSettings;

  private final RepositoryListener processFactory;
  private final CloneListener historyTable;

  /**
   * Supplies the settings notifier, root view, branch names and root settings, and is itself
   * returned by both getHgService and getProjectContext.
   */
  private final ProjectContext hgService;
  /**
   * Creates the HgExecutable behind every session through createSessionModel.
   */
  private final HgExecutableFactory dialogFactory;
  /**
   * Handed out by getHistoryCache.
   */
  private final GravatarCache statusModel;

  /**
   * Asked for the file list view on each getFileListView call.
   */
  private final CacheProvider cacheProvider;

  /**
   * Returned by getProjectOpener, not by getBranchService.
   */
  private final ChangeListener3 branchService;

  private final ColumnContext commandRunner;

  /**
   * Handed out by getMergeService, which LogPresenter passes into each ResolveFileCommand.
   */
  private final MergeResultHandler graphModel;

  /**
   * Returned by getNotifications.
   */
  private final UserSettings filterModel;

  private final FilterService revisionModel;

  /**
   * Supplies the config store, preferences, repository factory, environment and notifier; the
   * environment also seeds the StatusSettings built in the constructor.
   */
  private final ApplicationServices hgContext;

  /**
   * Returned by getUpdateService.
   */
  private final FileWatcher sorter;

  private final StatusSettings viewModel;

  public RepoSession(final ViewContext2 rootSettings, final RepositoryList repository, final RepositoryListener processFactory, final CloneListener historyTable,
      final ProjectContext hgService, final HgExecutableFactory dialogFactory, final GravatarCache statusModel, final CacheProvider cacheProvider,
      final ChangeListener3 branchService, final ColumnContext commandRunner, final MergeResultHandler graphModel, final UserSettings filterModel,
      final FilterService revisionModel, final RepoManager settings, final FileWatcher sorter, final ApplicationServices hgContext) {

    if (rootSettings == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (repository == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    if (processFactory == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    if (historyTable == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

    if (hgService == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

    if (dialogFactory == null)
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");

    if (statusModel == null)
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");

    if (cacheProvider == null)
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");

    if (branchService == null)
      throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");

    if (commandRunner == null)
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");

    if (graphModel == null)
      throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");

    if (filterModel == null)
      throw new IllegalArgumentException("Argument 11 for @NotNull parameter must not be null");

    if (revisionModel == null)
      throw new IllegalArgumentException("Argument 12 for @NotNull parameter must not be null");

    if (settings == null)
      throw new IllegalArgumentException("Argument 13 for @NotNull parameter must not be null");

    if (sorter == null)
      throw new IllegalArgumentException("Argument 14 for @NotNull parameter must not be null");

    if (hgContext == null)
      throw new IllegalArgumentException("Argument 15 for @NotNull parameter must not be null");

    this.rootSettings = rootSettings;
    this.repository = repository;
    this.processFactory = processFactory;
    this.historyTable = historyTable;
    this.hgService = hgService;
    this.statusModel = statusModel;
    this.dialogFactory = dialogFactory;
    this.cacheProvider = cacheProvider;
    this.branchService = branchService;
    this.commandRunner = commandRunner;
    this.graphModel = graphModel;

    this.settings = settings;

    this.sorter = sorter;

    this.filterModel = filterModel;
    this.revisionModel = revisionModel;

    this.hgContext = hgContext;

    // This is the only field the class builds itself, and getViewModel returns this one instance
    // on every call.
    viewModel = new StatusSettings(hgContext.getEnvironment());
  }

  public MessageBus getCredentials() {

    // The credentials come from the application's config store; LogPresenter takes the parent
    // shell from this object.
    final MessageBus ret = hgContext.getConfigStore();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public RepoManager getSettings() {

    final RepoManager ret = settings;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Each call asks the dialog factory for an executable through createSessionModel and pairs it
   * with the working directory and the repository manager.
   */
  public HgSettings createSession(final ProgressMonitor monitor) {

    final HgExecutable executable = createSessionModel(monitor);
    // WorkingDirectory.get() is called again for every session.
    final HgSettings ret = new HgSettings(executable, WorkingDirectory.get(), settings);

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Creates the context for the given repository.
   * 
   * @param repository
   *        object representing the path to the repository,
   * @param monitor
   *        {@link ProgressMonitor} object used for creating the session.
   * @return {@link RepoContext} object representing the context itself.
   * @throws IllegalArgumentException
   *         in case repository or monitor is null.
   */

  public RepoContext createOperation(final RepositoryPath repository, final ProgressMonitor monitor) {

    if (repository == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if (monitor == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    // Two calls for the same path build two contexts holding two separate HgSettings objects,
    // because createSession runs each time.
    final RepoContext ret = new RepoContext(repository, createSession(monitor));

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Returns a new {@link LogActions} object.
   * 
   * @return {@link LogActions} object.
   */

  public LogActions getRepositoryAccess() {

    // A new LogActions is created per call; nothing is kept between calls.
    final LogActions ret = new LogActions();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public AppPreferences getPreferences() {

    // Preferences are read from hgContext's getPreferences2 on each call.
    final AppPreferences ret = hgContext.getPreferences2();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Opens files with the desktop's associated programs; a new instance on every call.
   */
  public Handlers getHandlers() {
    return new Handlers();
  }

  /**
   * A new IssueLinks is created per call, in the same way as getRepositoryAccess.
   */
  public IssueLinks getIssueLinks() {

    final IssueLinks ret = new IssueLinks();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public GravatarCache getHistoryCache() {

    final GravatarCache ret = statusModel;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public FileListView getFileListView() {

    // The view is fetched from the cache provider each time instead of being stored.
    final FileListView ret = cacheProvider.getView();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * This reads the Hg service, not the branchService field; that field is returned by
   * getProjectOpener.
   */
  public SettingsNotifier getBranchService() {

    // The Hg service's settings notifier.
    final SettingsNotifier branchService = hgService.getSettingsNotifier();

    if (branchService == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return branchService;
  }

  /**
   * Returns this session, which serves as RootSettingsProvider through its own getBranchNames and
   * getRootSettings.
   */
  public RootSettingsProvider getTagService() {

    if (this == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return this;
  }

  public TaskSource getStashService() {

    // Stash tasks come from the repository factory of hgContext.
    final TaskSource ret = hgContext.getRepositoryFactory();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * The environment of hgContext, an EventQueue, is returned as the DetailsSettings;
   * LogPresenter.getRunner relies on it.
   */
  public DetailsSettings getDisplayOptions() {

    final EventQueue ret = hgContext.getEnvironment();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public MergeResultHandler getMergeService() {

    final MergeResultHandler ret = graphModel;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public RootView getRootView() {

    // The root view is reached through the Hg service's command factory on each call.
    final RootView ret = hgService.getCommandFactory().getRootView();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public Set getBranchNames() {

    // Branch names come from the Hg service registry; a null set throws here instead of reaching
    // callers.
    final Set ret = hgService.getRegistry().getBranchNames();

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public HgRootSettings getRootSettings(final RepositoryPath path) {

    if (path == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // The same registry holds the per-root HgRootSettings; LogPresenter reads the log and pull
    // settings from the result.
    final HgRootSettings ret = hgService.getRegistry().getRootSettings(path);

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public Identifiable create(final FileSource source, final boolean append) {

    if (source == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // Each call returns whatever TextFileCodec.create builds for the source.
    final TextFileCodec ret = TextFileCodec.create(source);

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Returned to the log view by LogPresenter.getRevisionModel.
   */
  public FilterService getFilterService() {

    final FilterService ret = revisionModel;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Returns this session as its DescriptorFactory view.
   */
  public DescriptorFactory getWorkspace() {

    if (this == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return this;
  }

  public UserSettings getNotifications() {

    final UserSettings ret = filterModel;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public FileWatcher getUpdateService() {

    final FileWatcher ret = sorter;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  /**
   * Returned without the null check the other getters add, since the constructor already rejected
   * a null; the same holds for the other unchecked getters below.
   */
  public ApplicationServices getHgContext() {

    return hgContext;
  }

  public ChangeListener3 getProjectOpener() {

    return branchService;
  }

  /**
   * The first constructor argument, which LogPresenter passes into ResolveFileCommand as the log
   * context.
   */
  public ViewContext2 getLogContext() {

    final ViewContext2 ret = rootSettings;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public RepositoryList getRepository() {

    final RepositoryList ret = repository;

    if (ret == null)
      throw new IllegalStateException("@NotNull method must not return null");

    return ret;
  }

  public RepositoryListener getProcessFactory() {

    return processFactory;
  }

  public CloneListener getHistoryTable() {

    return historyTable;
  }

  public ComponentFactory2 getHgService() {

    return hgService;
  }

  /**
   * The shared services and stored settings the project windows use.
   */
  public ProjectContext getProjectContext() {

    return hgService;
  }

  /**
   * The synchronizers of the open project windows.
   */
  public Synchronizers getScheduler() {

    // The notifier is read from hgContext on each call.
    return hgContext.getNotifier();
  }

  /**
   * The settings of a Mercurial project window; a new instance on every call.
   */
  public SettingsProvider getSettingsProvider() {

    return new HgWindowSettings();
  }

  public ColumnContext getCommandRunner() {

    return commandRunner;
  }

  /**
   * Delegates to the dialog factory; createSession calls this for every session it builds.
   */
  public HgExecutable createSessionModel(final ProgressMonitor monitor) {

    return (dialogFactory.createRepository(monitor));
  }

  /**
   * Returns the instance built in the constructor, so every caller shares the same StatusSettings.
   */
  public StatusSettings getViewModel() {

    return viewModel;
  }

  /**
   * Alias of getSettings; both return the same RepoManager.
   */
  public RepoManager getRepositoryRegistry() {

    return getSettings();
  }
}
