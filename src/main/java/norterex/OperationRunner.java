/*
 * Implements LogServices on top of a ProjectSession and an AppContext; most getters return an
 * injected collaborator or forward to one of these two. Some objects are built once per runner and
 * shared by all callers: the commit cache, colors, graph settings, graph actions with their tool
 * bar, log sources and presenter. Others are new on each call: repository connections, connectors,
 * getSettings contexts, comparator and help actions. The clipboard is made on first use. Every
 * repository connection, including those opened through getExecutor, goes through
 * getRepositoryContext.
 */
package norterex;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The application's Git services: opens repository connections with a git engine for the given
 * monitor and hands out the shared services the log windows use.
 */
public final class OperationRunner implements LogServices {

    /**
     * Many getters forward to the session: credentials, compare support, accelerators, UI settings
     * and the project store.
     */
    private final ProjectSession session;
    private final ProjectOpenService projectOpener;
    private final FileOpenService fileOpener;
    /**
     * Gives repository info for each root and is also returned as the repository manager.
     */
    private final StateStore state;
    private final ProfileStore profileStore;
    private final AppPreferences preferences;
    private final GravatarCache gravatars;
    private final MergeResultHandler mergeResults;
    /**
     * getRepositoryContext uses it to open the local repository in a path's directory.
     */
    private final GitWorkspaceFactory repositoryProvider;
    private final CommandRunner commandRunner;
    private final ServiceProvider services;
    private final ExternalTools externalTools;
    private final StatusContext statusContext;
    private final FileWatcher fileWatcher;
    /**
     * Source of the environment, history, config store, event bus, remote services and git
     * sessions used below.
     */
    private final AppContext app;
    /**
     * Created with the runner and shared by every caller of getCommitCache.
     */
    private final CommitDataCache commitCache = new CommitDataCache();
    private final ColorPalette colors = new GraphColors();
    /**
     * Declared after colors because field initializers run in declaration order, so colors is
     * already set here. Graph settings and getColors share one palette.
     */
    private final GraphSettings graphSettings = new GraphSettings(colors);
    /**
     * Created once in the constructor from this runner and the app environment, after all other
     * fields are assigned.
     */
    private final RepoModelPresenter presenter;
    private final GraphActions graphActions = new GraphActions();
    /**
     * The tool bar of the log windows; customizing it changes this one list.
     */
    private final ActionBar toolBarActionList = graphActions.createToolbar();
    private final LogSourceFactory logSources = new LogSettingsSource();
    /**
     * Stays null until the first getClipboard call.
     */
    private Clipboard clipboard;

    /**
     * Of all the arguments, only app is used here, to give the presenter its environment; the rest
     * are only stored.
     */
    public OperationRunner(@NotNull ProjectSession session, @NotNull ProjectOpenService projectOpener, @NotNull FileOpenService fileOpener,
                           @NotNull StateStore state, @NotNull ProfileStore profileStore, @NotNull AppPreferences preferences,
                           @NotNull GravatarCache gravatars, @NotNull MergeResultHandler mergeResults, @NotNull GitWorkspaceFactory repositoryProvider,
                           @NotNull CommandRunner commandRunner, @NotNull ServiceProvider services, @NotNull ExternalTools externalTools,
                           @NotNull StatusContext statusContext, @NotNull FileWatcher fileWatcher, @NotNull AppContext app) {
        this.session = session;
        this.projectOpener = projectOpener;
        this.fileOpener = fileOpener;
        this.state = state;
        this.profileStore = profileStore;
        this.preferences = preferences;
        this.gravatars = gravatars;
        this.mergeResults = mergeResults;
        this.repositoryProvider = repositoryProvider;
        this.commandRunner = commandRunner;
        this.services = services;
        this.externalTools = externalTools;
        this.statusContext = statusContext;
        this.fileWatcher = fileWatcher;
        this.app = app;
        this.presenter = new RepoModelRegistry(this, app.getEnvironment());
    }

    /**
     * Opens the repository with a git engine whose prompts go to the monitor. Connections it opens
     * to other repositories, such as submodules, use the same monitor.
     */
    @NotNull
    public RepoConnection getRepositoryContext(@NotNull RepositoryPath path, @NotNull ProgressMonitor monitor) {
        // Passes false as the session option; getDefaultRepositoryContext leaves that choice to
        // its caller instead.
        final GitClient engine = app.createSession(false, monitor);
        final LocalRepository repository = repositoryProvider.open(path.getDirectory());
        // The same engine is used twice: wrapped for the config cache and as the connection's own
        // engine.
        final RepoConnection connection = new RepoConnection(repository, new GitConfigCache(GitClient.wrap(engine)), path, new ProjectRepositoryContext(app, monitor), engine);
        // Subversion credentials come from the session's credential store and SSH settings.
        // Password prompts use a dialog with no parent, tied to the same monitor.
        connection.setSvnCredentials(new SvnAuthenticationProvider(session.getCredentials(), new DialogPasswordUi(null, monitor), session.getPersistentTree().getSshSettings(), monitor));
        return connection;
    }

    /**
     * A git engine not bound to a repository.
     */
    @NotNull
    public RepoConnectionSource getDefaultRepositoryContext(boolean option, @NotNull ProgressMonitor monitor) {
        // Each call asks the app for a new session.
        return app.createSession(option, monitor);
    }

    @NotNull
    public FileWatcher getFileMonitor() {
        return fileWatcher;
    }

    public RepositoryList getRepositories() {
        return session.getProjectStore();
    }

    /**
     * Opens connections with the monitor of the active shell.
     */
    public RepositoryFilter getSettings() {
        // Returns a new context on every call, using a monitor made by DialogFactory.
        return new ProjectRepositoryContext(app, DialogFactory.INSTANCE.createMonitor());
    }

    public CommitDataCache getCommitCache() {
        return commitCache;
    }

    public DetailsSettings getRepository() {
        // Returns the same object as getDetailsSettings.
        return app.getEnvironment();
    }

    public GravatarCache getHistoryCache() {
        return gravatars;
    }

    /**
     * Returns the file compare task of the session's compare support.
     */
    public FileCompareTask getPreferences() {
        return session.getCompareSupport().getFileCompare();
    }

    public DisplaySettings getDisplaySettings() {
        return app.getHistory();
    }

    public GraphSettings getGraphSettings() {
        return graphSettings;
    }

    public MessageBus getWindowManager() {
        return app.getConfigStore();
    }

    public BackgroundTaskService getOpenFrames() {
        return app.getEventBus();
    }

    public SettingsNotifier getSettingsNotifier() {
        return session.getSettingsNotifier();
    }

    public RepositoryAccess getCommandFactory() {
        return session.getCommandFactory();
    }

    @NotNull
    public ColorPalette getColors() {
        return colors;
    }

    @NotNull
    public RepoModelPresenter getPresenter() {
        return presenter;
    }

    @NotNull
    public RepositoryInfo getRepositoryInfo(@NotNull RepositoryPath root) {
        return state.getRepositoryInfo(root);
    }

    @NotNull
    public BindingSource getUiContext() {
        return session.getAccelerators().getLogAccelerators();
    }

    @NotNull
    public GraphActions getKeyBindings() {
        return graphActions;
    }

    @NotNull
    public CompareSupport getCompareSupport() {
        return session.getCompareSupport();
    }

    /**
     * A new comparator on every call; its tasks go to the given queue.
     */
    @NotNull
    public ComparatorAction createComparatorAction(@NotNull TaskQueue queue, @NotNull Sorter sorter) {
        // Remote services are fetched once per call and supply most collaborators; the parent
        // shell comes from the config store.
        final RepoSession services = app.getRemoteServices();
        return new ResolveFileCommand(session.getProcessor(), services.getLogContext(), session.getContextProvider(), session.getTempFileManager(), services.getUpdateService(), queue, app.getConfigStore().getParentShell(), services, services.getMergeService(), services.getNotifications(), session.getCommandFactory());
    }

    @NotNull
    public ActionBar getToolBarActionList() {
        return toolBarActionList;
    }

    @NotNull
    public DetailsSettings getDetailsSettings() {
        return app.getEnvironment();
    }

    @NotNull
    public LogSourceFactory getLogSources() {
        return logSources;
    }

    @NotNull
    public ProjectOpenService getWorkingTreeSupport() {
        return projectOpener;
    }

    @NotNull
    public Callback getSettingsLauncher() {
        return app.getTaskExecutor();
    }

    @NotNull
    public BaseAction getHelpAction() {
        // Returns a new action on every call, pointed at the documentation directory from the
        // license manager.
        return new OpenDocumentationAction(app.getLicenseManager().getDocDir(), app.getEnvironment());
    }

    @NotNull
    public PopupWidthSetting getNavigator() {
        return session.getPopupWidthSetting();
    }

    public ConnectionFactory getExecutor() {
        // Returns a new connector on every call; each connector opens repositories through
        // getRepositoryContext.
        return new RepositoryConnector();
    }

    public FileListView getLayoutSettings() {
        return session.getUiSettings().getLayoutView();
    }

    public ResourceManager getIconProvider() {
        // A static lookup, not state held by this runner.
        return SwtThread.getResources();
    }

    public CompareOptionsSource getDiffService() {
        return session.getContextProvider();
    }

    /**
     * Created on the SWT thread with the first call.
     */
    public Clipboard getClipboard() {
        // Display.getCurrent is null on threads other than the SWT user-interface thread; later
        // calls reuse the first instance.
        if (clipboard == null) {
            clipboard = new Clipboard(Display.getCurrent());
        }
        return clipboard;
    }

    public ProjectLayoutSet getFontSettings() {
        return session.getPersistentTree().getLayoutSettings();
    }

    public IssueLinks getDiffSettings() {
        return app.getRemoteServices().getIssueLinks();
    }

    public FileOpenService getFileActions() {
        return fileOpener;
    }

    public StateStore getRepositoryManager() {
        return state;
    }

    /**
     * An inner class, so open can call the enclosing runner's getRepositoryContext.
     */
    private final class RepositoryConnector implements ConnectionFactory {
        public RepoConnection open(@NotNull RepositoryPath repository, @NotNull ProgressMonitor monitor) {
            return getRepositoryContext(repository, monitor);
        }
    }

    /**
     * A shared source is the same for every caller; any other is new.
     */
    private static final class LogSettingsSource implements LogSourceFactory {
        /**
         * One instance per factory, and since the runner holds one factory, one per runner.
         */
        private final LogSettings shared = new LogSettings();

        @NotNull
        public LogSource create(boolean isShared, @NotNull ProgressMonitor monitor) {
            return isShared ? shared : new LogSettings();
        }
    }
}
