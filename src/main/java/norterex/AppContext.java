/*
 * Builds the application-wide services once and returns them through the getters of the interfaces
 * it implements. The constructor wires them in a fixed order. It creates preferences first, then
 * the main window shell on the SWT thread and the message bus that needs that shell. Next come the
 * update checker and the repository opener, and finally two service bundles, OperationRunner and
 * RepoSession, which receive most of the earlier objects. createSession, createRepository,
 * createOperation and createSessionTask build new Git or Hg clients on each call from the
 * persisted SSH, executable and credential settings. One Flag, exclusiveLock, is shared by every
 * Git client created here, so that ExclusiveRunner runs the Git precondition check only until it
 * succeeds.
 */
package norterex;

import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppContext
    implements ServiceProvider, ApplicationServices, HgExecutableFactory
{
    private final AppDirs session;
    private final Settings accountStore;
    private final ProjectSession environment;
    final MessageBus messageBus;
    private final UpdateChecker updateChecker;
    private final ProfileStore profileStore;
    private final com.miratra.dvcs.transport.ssh.DefaultSshTransport sshTransport;
    private final com.miratra.norterex.transport.askpass.PromptRegistry askPassProvider;
    final AppPreferences preferences;
    final NotificationCenter mainWindow;
    private final EventQueue socketManager;
    /**
     * The port of the optional server socket, or -1 when none was given. It is passed to every SSH
     * transport that this class creates.
     */
    private final int localPort;
    final RepositoryOpener workspace;
    /**
     * Starts set and is shared by all ExclusiveRunner hooks. It is cleared by the first Git
     * command that runs the precondition check and set again only after that check fails.
     */
    private final Flag exclusiveLock;
    private final OperationRunner operationRunner;
    private final RepoSession remoteServices;
    final Callback fileMonitor;
    final OperationRunner3 logStore;
    private final ToolbarModel toolbarModel;
    private final BackgroundTaskScheduler userConfig;
    /**
     * The one instance returned by getNotifier.
     */
    private final Synchronizers synchronizers = new Synchronizers();
    private final ProjectWindowState windowState;

    public AppContext( @NotNull AppDirs session, @NotNull final Settings accountStore, @NotNull LicenseTracker licenseTracker,
                       @NotNull final ProjectSession environment, @NotNull final NotificationCenter mainWindow,
                       @Nullable final ServerSocket origin, @NotNull final EventQueue socketManager,
                       @NotNull com.miratra.sc.filemonitor.FileMonitor fileWatcher, @NotNull Display display )
    {
        super();

        // Assigned first because the window model and the toolbar model below read
        // preferences.getUi().
        preferences = new AppPreferences( environment.getPersistentTree().getRepositorySettings().getDefaults() );

        // Static dependencies
        this.session = session;
        this.accountStore = accountStore;
        this.mainWindow = mainWindow;
        this.socketManager = socketManager;
        this.environment = environment;
        // For example, a socket bound to port 5000 gives 5000, and a null socket gives -1.
        localPort = origin != null ? origin.getLocalPort() : -1;

        // Application window
        // Need a mutable bindings registry
        final BindingRegistry bindings = new BindingRegistry();
        final MainWindowModel windowModel = new MainWindowModel( this, bindings, preferences.getUi().getActionFactory() );
        // MainWindowProvider creates a ParentShell on the given display through
        // SwtThread.callSyncNonNull. The message bus on the next line needs this shell.
        final ParentShell shell = (ParentShell) SwtThread.callSyncNonNull( new MainWindowProvider( this, windowModel, display ) );
        messageBus = new MessageBus( shell, bindings );
        final StateStore state = new StateStore( "Project-State", environment.getUiState().getDialogSettings() );

        // createUpdateChecker reads accountStore and environment, so both must already be assigned
        // above.
        updateChecker = createUpdateChecker();
        profileStore = new ProfileStore( environment.getPersistentTree().getGitExecutables() );
        fileMonitor = new PreferencesAction( this );
        sshTransport = new com.miratra.dvcs.transport.ssh.DefaultSshTransport( socketManager );
        askPassProvider = new com.miratra.norterex.transport.askpass.AskPassRegistry();
        workspace = new RepositoryOpener( this, licenseTracker );
        windowState = new ProjectWindowState( environment, workspace, new GitWindowSettings() );
        toolbarModel = new ToolbarModel( preferences.getUi().getToolbarRegistry(), licenseTracker, shell );
        logStore = new OperationRunner3( session, accountStore.getConfiguration(), environment.getPersistentTree().getLicenseState() );
        final MergeResultHandler mergeResultHandler = new MergeResultHandler( 512 * 1024 );
        // Set at the start so that the first Git command performs the precondition check.
        exclusiveLock = new Flag( true );
        final RepositoryOpener2 repositoryOpener = new RepositoryOpener2( this, environment.getPersistentTree().getRepositorySettings(), environment.getProjectStore(), workspace );
        final CommandRunner commandRunner = new CommandRunner( workspace, socketManager, this, environment.getProjectStore(), environment.getPersistentTree().getRepositorySettings(), environment.getProjectStore().getRepositorySettings() );
        final ExternalTools externalTools = new ExternalTools( socketManager, environment.getPersistentTree().getToolSettings(), environment.getSettingsNotifier() );

        // The resource manager is created the same way, through SwtThread.callSyncNonNull, and
        // ContextProvider then shares it.
        final ResourceManager viewProvider = (ResourceManager) SwtThread.callSyncNonNull( new ViewProvider( this, display ) );
        final ContextProvider factory = new ContextProvider( this, environment, viewProvider );

        final GravatarCache gravatarHolder = new GravatarCache( environment.getPersistentTree().getProxySettings(), display );
        // The current gravatar setting is applied at once, and the listener applies it again
        // whenever the "settings.preferences.gravatar" setting changes.
        refreshGravatar( gravatarHolder );
        environment.getSettingsNotifier().addListener( "settings.preferences.gravatar", new GravatarListener( this, gravatarHolder ) );
        this.userConfig = new BackgroundTaskScheduler( socketManager );
        final FileMonitorService f2 = new FileMonitorService( new FileWatcherFactory(), fileWatcher, mainWindow, this.socketManager );
        // OperationRunner and RepoSession receive the same repositoryOpener, commandRunner,
        // externalTools, factory, mergeResultHandler, f2 and gravatar cache instances, so the two
        // bundles share them.
        this.operationRunner = new OperationRunner( environment, workspace, workspace, state, profileStore, preferences, gravatarHolder, mergeResultHandler, repositoryOpener, commandRunner, this, externalTools, factory, f2, this );

        this.remoteServices = new RepoSession( preferences, environment.getProjectStore(), repositoryOpener, commandRunner, environment, this, gravatarHolder, environment.getCompareSupport(), workspace, workspace, mergeResultHandler, externalTools, factory, new HgConfigurator( environment.getPersistentTree().getHgConfig() ), f2, this );
    }

    /**
     * Each call builds a new SSH session provider and a new GitClient for the default Git
     * executable. The ExclusiveRunner hook carries the shared exclusiveLock, so the precondition
     * check is not repeated once it has succeeded for any client. f goes to SshTransport.create
     * unchanged.
     */
    @NotNull
    public GitClient createSession( final boolean f, @NotNull final ProgressMonitor progress ) {
        final com.miratra.dvcs.transport.ssh.SshSettings sshConfig = environment.getPersistentTree().getSshSettings();
        final GitExecutables manager = environment.getPersistentTree().getGitExecutables();

        final SessionProvider sessionProvider;
        sessionProvider = SshTransport.create( sshTransport, askPassProvider, sshConfig, environment.getCredentials(), socketManager, localPort, f, progress );
        final GitClient git = new GitClient( manager.getDefault(), socketManager, sessionProvider, new ExclusiveRunner( exclusiveLock, fileMonitor, progress ) );

        return git;
    }

    /**
     * A null progress monitor selects SshTransportFactory2.createDefault. Otherwise the monitor is
     * passed to SshTransportFactory2.create. In both cases the result is a new HgExecutable for
     * the configured Hg executable.
     */
    public HgExecutable createRepository( @Nullable final ProgressMonitor progress ) {
        final com.miratra.dvcs.transport.ssh.SshSettings sshConfig = environment.getPersistentTree().getSshSettings();
        final HgConfig config = environment.getPersistentTree().getHgConfig();

        final SshTransportFactory2 sessionProvider;
        if( progress != null ) {
            sessionProvider = SshTransportFactory2.create( sshTransport, sshConfig, environment.getCredentials(), socketManager, localPort, progress );
        } else {
            sessionProvider = SshTransportFactory2.createDefault( sshTransport, sshConfig, environment.getCredentials(), socketManager, localPort );
        }
        return new HgExecutable( config.getExecutable(), socketManager, sessionProvider );
    }

    @NotNull
    public MessageBus getConfigStore() {
        return messageBus;
    }

    /**
     * Returns a new TaskFactory on each call; its tasks clear the workspace registry.
     */
    @NotNull
    public TaskSource getRepositoryFactory() {
        final TaskFactory factory = new TaskFactory( this );

        return factory;
    }

    @NotNull
    public FileCompareTask getHistoryStore() {
        final FileCompareTask task = environment.getCompareSupport().getFileCompare();

        return task;
    }

    /**
     * Returns the RepositoryOpener built in the constructor, seen here as a RepositoryRegistry.
     */
    @NotNull
    public RepositoryRegistry getLogger() {
        return workspace;
    }

    @NotNull
    public RepositoryList getSettings() {
        final ProjectStore registry = environment.getProjectStore();

        return registry;
    }

    @NotNull
    public LicenseTypes getClock() {
        final LicenseTypes manager = environment.getPersistentTree().getLicenseState();

        return manager;
    }

    @NotNull
    public EventQueue getEnvironment() {
        return socketManager;
    }

    @NotNull
    public Settings getCredentialStore() {
        return accountStore;
    }

    @NotNull
    public UpdateChecker getProcessRunner() {
        return updateChecker;
    }

    @NotNull
    public OperationRunner3 getPreferences() {
        return logStore;
    }

    /**
     * The date formats of the stored display settings.
     */
    @NotNull
    public DisplaySettings getHistory() {
        return environment.getPersistentTree().getDisplaySettings();
    }

    /**
     * The synchronizers of the open project windows.
     */
    @NotNull
    public Synchronizers getNotifier() {
        return synchronizers;
    }

    @NotNull
    public AppDirs getLicenseManager() {
        return session;
    }

    @NotNull
    public LicenseHost getPathResolver() {
        return toolbarModel;
    }

    /**
     * Returns the same PreferencesAction instance as getFileMonitorInstance.
     */
    @NotNull
    public Callback getTaskExecutor() {
        return fileMonitor;
    }

    @NotNull
    public BackgroundTaskScheduler getEventBus() {
        return userConfig;
    }

    @NotNull
    public NotificationCenter getFileSystem() {
        return mainWindow;
    }

    /**
     * Builds its own GitClient with f set to false. It also builds an SVN authentication provider
     * whose password dialog has no parent shell and reports through the given progress monitor.
     */
    @NotNull
    public GitContext createOperation( @NotNull final ProgressMonitor progress ) {
        final SvnAuthenticationProvider pwi = new SvnAuthenticationProvider( environment.getCredentials(), new DialogPasswordUi( null, progress ), environment.getPersistentTree().getSshSettings(), progress );
        final GitClient git = createSession( false, progress );

        final GitContext session = new GitContext( git, WorkingDirectory.get(), profileStore, GitConfigLoader.create( git.getFs() ), pwi );

        return session;
    }

    /**
     * progress may be null, in which case createRepository uses the default SSH transport.
     */
    public HgSettings createSessionTask( final ProgressMonitor progress ) {
        return new HgSettings( createRepository( progress ), WorkingDirectory.get(), remoteServices.getRepositoryRegistry() );
    }

    public OperationRunner getOperationRunner() {
        return operationRunner;
    }

    @NotNull
    public ProjectSession getProfile() {
        return environment;
    }

    /**
     * What the Git project windows share.
     */
    @NotNull
    public ProjectWindowState getState() {
        return windowState;
    }

    /**
     * The menus, tool bars and action labels of a Git project window; a new instance on every
     * call, since each window binds its own actions in it.
     */
    @NotNull
    public SettingsProvider getSettingsProvider() {
        return new GitWindowSettings();
    }

    @NotNull
    public AppPreferences getPreferences2() {
        return preferences;
    }

    @NotNull
    public com.miratra.dvcs.transport.ssh.DefaultSshTransport getSshTransport() {
        return sshTransport;
    }

    @NotNull
    public com.miratra.norterex.transport.askpass.PromptRegistry getAskPassProvider() {
        return askPassProvider;
    }

    @NotNull
    public Callback getFileMonitorInstance() {
        return fileMonitor;
    }

    @NotNull
    public RepositoryOpener getWorkspaceInstance() {
        return workspace;
    }

    @NotNull
    public ComposeBuilder createMenuBar() {
        final MenuFactory2 factory = new MenuFactory2( this );

        return factory;
    }

    @NotNull
    public RepoSession getRemoteServices() {
        return remoteServices;
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Private
    //

    void refreshGravatar( GravatarCache holder ) {
        holder.setEnabled( environment.getPersistentTree().getUiSettings().isGravatarEnabled() );
    }

    /**
     * The last constructor argument is "checking" when the configuration reports isChecking, and
     * "check" otherwise.
     */
    private UpdateChecker createUpdateChecker() {
        final ProductVersion v = ProductVersion.getInstance();
        final Configuration cfg = accountStore.getConfiguration();

        final String action1 = cfg.isChecking() ? "checking" : "check";

        final PersistentTree tree = environment.getPersistentTree();
        final LicenseTypes manager = tree.getLicenseState();
        final UsageStatistics info = tree.getUsageStatistics();

        // The legacy property takes precedence; the newer one is its default
        final UpdateChecker checker = new UpdateChecker( buildUpdateUrl( cfg, v, manager, info ),
                                                  v,
                                                  !Paths.getBoolean( "disableCheckForNewVersion", Paths.getBoolean( "disable-check-for-new-version", false ) ),
                                                  cfg.getUpdateChannel(),
                                                  cfg.getUpdateInterval(),
                                                  environment.getPersistentTree().getUpdateSettings(),
                                                  environment.getPersistentTree().getProxySettings(),
                                                  action1 );
        // UpdateCheckListener stores the checker's current listener when it is constructed, so it
        // must be created before it replaces that listener here.
        checker.setListener( new UpdateCheckListener( this, checker) );
        return checker;
    }

    /**
     * Builds a URL such as ...autoupdate?type=<license>&version=<shown
     * version>&os=<os>&git=on&svn=off&hg=off. A MalformedURLException is rethrown wrapped in the
     * unchecked CgRuntimeException.
     */
    @NotNull
    private static URL buildUpdateUrl( Configuration cfg, ProductVersion v, LicenseTypes manager, UsageStatistics info ) {
        URL url;

        try {
            final StringBuilder s = new StringBuilder();

            s.append( "http://updates.example/autoupdate?type=" );
            s.append( LicenseTypes.getLicenseType( manager, cfg ) );

            s.append( "&version=" );
            s.append( v.getDisplayedVersion() );

            s.append( "&os=" );
            s.append( Paths.OS_NAME );

            // The current time is read once, so that all three usage flags are measured against
            // the same instant.
            final long threshold = System.currentTimeMillis();
            s.append( appendParam( "git", info.getLastGitUse(), threshold ) );
            s.append( appendParam( "svn", info.getLastSvnUse(), threshold ) );
            s.append( appendParam( "hg", info.getLastHgUse(), threshold ) );

            url = new URL( s.toString() );
        } catch( final MalformedURLException e ) {
            throw new CgRuntimeException( e );
        }

        return url;
    }

    // "on" if used within the last 31 days
    private static String appendParam( String command, long lastUsed, long threshold ) {
        // 2678400000 ms is 31 × 86400000 ms. With a threshold of now, a last use 10 days ago gives
        // "on", while exactly 31 days or more gives "off" because the comparison is strict.
        return "&" + command + "=" + ( lastUsed > threshold - 2678400000L ? "on" : "off" );
    }
}
