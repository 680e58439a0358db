package norterex;

import com.miratra.dvcs.core.util.jna.JnaSupport;
import com.miratra.dvcs.transport.ssh.SshLogging;
import com.miratra.sc.filemonitor.FileMonitor;
import com.trilead.ssh2.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import joptsimple.ArgumentAcceptingOptionSpec;
import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpec;

import org.eclipse.jface.util.Policy;
import org.eclipse.jgit.storage.file.WindowCache;
import org.eclipse.jgit.storage.file.WindowCacheConfig;
import org.eclipse.swt.widgets.Display;

/**
 * Parses the command line, and starts the GUI or opens the requested dialog without GUI.
 */
public final class MainLauncher extends AppBase {

	/**
	 * Unmodifiable view of the raw arguments, kept only so that initLogging can write them to the
	 * log.
	 */
	final private List arguments;

	private final ProjectCommandOptions sessionOptions = new ProjectCommandOptions();
	private final RepositoryCommandOptions repositoryOptions = new RepositoryCommandOptions();

	private final OptionSet options;
	private final OptionParser parser;
	private final File workingDirectory;
	private final OptionSpec openSpec;
	private final OptionSpec logSpec;

	/**
	 * The stored state of the first instance, saved when the JVM shuts down; null until it is read.
	 */
	private volatile ProjectSession session;

	public static void main(String[] args) throws IOException {
		new MainLauncher(args).run();
	}

	public MainLauncher(String[] args) {
		super("norterex", "NorteRex");

		// Captured before the macOS filter below, so the log still shows a dropped -psn_ argument.
		arguments = Collections.unmodifiableList(Arrays.asList(args));

		parser = new OptionParser();
		ArgumentAcceptingOptionSpec<File> cwdOption = parser.accepts("cwd", "relative paths are given relative to this absolute path").withRequiredArg().ofType(File.class);
		parser.acceptsAll(Arrays.asList("?", "help"), "show this help");
		openSpec = parser.accepts("open", "open the given repository in the GUI").withOptionalArg().describedAs("directory");
		logSpec = parser.accepts("log", "open the given repository in the log view").withOptionalArg().describedAs("directory");

		sessionOptions.addOptions(parser);
		repositoryOptions.addOptions(parser);

		// on macOS, a single -psn_<process-number> argument is ignored
		if(Platform.isMac() && args.length == 1 && args[0].startsWith("-psn_")) {
			// Dropping it keeps the parser from rejecting the argument as an unrecognized option.
			args = new String[0];
		}

		try {
			// On a parse error the message goes to stderr and the help to stdout. The exception is
			// then rethrown, so the launcher is never constructed with a partial option set.
			options = parser.parse(args);
		} catch(OptionException oe) {
			System.err.println("error parsing command line arguments: " + oe.getMessage());
			try {
				parser.printHelpOn(System.out);
			} catch(IOException e) {
			}
			throw oe;
		}

		// This stays null when --cwd is missing or relative. Relative paths are then left as given
		// and resolve against the process directory.
		File workingDirectory = null;
		if(options.has(cwdOption)) {
			final File cwdFile = options.valueOf(cwdOption);
			if(cwdFile.isAbsolute()) {
				workingDirectory = cwdFile;
			} else {
				// show a warning when the option is used, but the path is not absolute
				System.err.println("Warning: path '" + cwdFile.getPath() + "' given as argument for option --cwd is not absolute - will be ignored");
			}
		}
		this.workingDirectory = workingDirectory;
	}

	@Override
	public void run() throws IOException {
		requireJavaVersion("1.6");

		AppDirs dirs = AppDirs.create(ProductVersion.getInstance().getName(), ProductVersion.getInstance().getSchemaVersion());
		PropertiesFile propertiesFile = new PropertiesFile(new File(dirs.getSettingsDir(), "norterex.properties"));
		// The properties file is found through the default directories, but every later step uses
		// the directories returned by applyTo.
		dirs = propertiesFile.applyTo(dirs);
		final Settings settings = new EvaluationLicense();
		loadSettings(dirs, propertiesFile, settings);
		initLogging(dirs.getSettingsDir());

		if(options.has("?") || options.has("help")) { // printing of help is first priority
			parser.printHelpOn(System.out);
		} else if(options.has(openSpec)) {
			// open the requested repository in the GUI
			launchGui(resolveDirectoryOption(openSpec).getAbsolutePath(), dirs, settings, false);
		} else if(options.has(logSpec)) {
			// open the requested repository in the log view of the GUI
			launchGui(resolveDirectoryOption(logSpec).getAbsolutePath(), dirs, settings, true);
		} else {
			// Project commands are tried before repository commands. The first handler that
			// accepts the options ends the run without any GUI.
			final ProjectStoreFactory projectStoreFactory = new ProjectStoreFactory(this, dirs);

			// try to execute a project command
			if(sessionOptions.handleOptions(options, projectStoreFactory, workingDirectory)) {
				return;
			}

			// try to execute a repository command
			if(repositoryOptions.handleOptions(options, dirs, workingDirectory)) {
				return;
			}

			// no command was executed - start the GUI
			final List remainingArguments = options.nonOptionArguments();
			final String argument;
			// Only exactly one non-option argument is opened. With zero or several, the GUI starts
			// without a repository.
			if(remainingArguments.size() == 1) {
				// single argument: open argument as repository in GUI
				argument = resolvePath((String)remainingArguments.get(0)).getAbsolutePath();
			} else {
				// else: no argument at all or more than 1 argument: argument will be ignored
				argument = null;
			}
			launchGui(argument, dirs, settings, false);
		}
	}

	/**
	 * Returns the directory given as argument of the option, or the working directory if the option has no argument.
	 * If the path given as argument is relative, it is resolved against the working directory.
	 *
	 * @param dirOption the option, not <code>null</code>
	 * @return the directory path
	 */
	private File resolveDirectoryOption(final OptionSpec dirOption) {
		if(dirOption == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final String dirName = (String)options.valueOf(dirOption);
		if(dirName != null) {
			// user has given an explicit directory
			final File dir = resolvePath(dirName);
			if(dir != null) {
				return dir;
			}
		} else {
			// no explicit directory given => default to working directory
			if(workingDirectory != null) {
				return workingDirectory;
			} else {
				System.err.println("expected directory after the " + dirOption.toString() + " command");
				System.exit(-1);
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Returns the {@link File} for the given path. If it's a relative path, it is resolved against the working
	 * directory if there is any. If there is none, the path is returned unchanged.
	 *
	 * @param path the path
	 * @return the resolved file
	 */
	private File resolvePath(final String path) {
		if(path == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		File f = new File(path);
		if(!f.isAbsolute() && workingDirectory != null) {
			// relative path given, resolve it against the working directory
			f = new File(workingDirectory, f.getPath());
			if(f != null) {
				return f;
			}
		} else {
			if(f != null) {
				return f;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * This runs the SWT event loop on the calling thread and then exits the JVM with 0, so it
	 * never returns normally.
	 */
	private void launchGui(final String argument, final AppDirs dirs, final Settings settings, final boolean openLogView) {
		if(dirs == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if(settings == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		initDirectories(dirs);
		final Display display = SwtThread.createDisplay(getAppName());

		ProgressReporter progressReporter = ProgressReporterFactory.create(Images.getSplashImage(), display, 1);
		TextControl.initNativeSearch(display);
		installUiDefaults();

		Images.init();
		final EventQueue eventQueue = new DefaultEventQueue();
		// Startup is queued instead of run directly, so it executes while the event loop below is
		// already dispatching.
		eventQueue.execute(new StartupTask(this, argument, dirs, settings, openLogView, display, eventQueue, progressReporter));

		SwtThread.runEventLoop();
		System.exit(0);
	}

	/**
	 * This is single-instance startup. The process that gets the lock becomes the main instance:
	 * it initializes everything and serves later launches. Otherwise the request is forwarded to
	 * the running instance. Progress is reported in steps out of 10.
	 */
	void startOrConnect(final String argument, final AppDirs dirs, final Settings settings, final boolean openLogView, final Display display, final EventQueue eventQueue, final ProgressReporter progressReporter) throws IOException {
		if(dirs == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if(settings == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if(display == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if(eventQueue == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		progressReporter.setMessage("Trying to find a running instance...");

		final LicenseTracker notificationTracker = new LicenseTracker(settings);
		final File serverFile = CommandServer.getLockFile(dirs);
		// Non-release builds try to take over: while exitRunningInstance (default true) is set,
		// they ask the running instance to quit and retry the lock exactly once.
		boolean createdLock = SingleInstance.tryLock(serverFile, true);
		if(!createdLock && !BuildFlags.isReleaseBuild() && Paths.getBoolean("exitRunningInstance", true)) {
			CommandServer.requestExit(dirs);
			// This gives the other instance time to release the lock before the single retry.
			DelayUtil.sleep(1.0); // wait a moment between trying to exit other instance and acquiring lock
			createdLock = SingleInstance.tryLock(serverFile, true);
		}
		progressReporter.setProgress(1, 10);

		if(createdLock) { // First instance.
			progressReporter.setMessage("Setting up JNA...");
			setupJna(dirs.getSettingsDir());
			progressReporter.setProgress(2, 10);

			progressReporter.setMessage("Setting up logging...");
			initUserInterface(dirs.getSettingsDir(), display);
			registerLibraryPaths(dirs);
			configureJGit();
			configureSshLogging(dirs);
			configureSvn(dirs);
			JnaSupport.initialize();
			progressReporter.setProgress(3, 10);

			progressReporter.setMessage("Loading settings...");
			final File fileMonitorDir = dirs.getFileMonitorDir();
			final FileMonitor fileMonitor = FileMonitor.create(fileMonitorDir, "norterex-trigger-", eventQueue);
			// The hook is registered right after the monitor exists. Shutdown hooks also run on
			// System.exit, so it covers the exit at the end of launchGui.
			Runtime.getRuntime().addShutdownHook(new SyncShutdownHook(this, fileMonitor));

			final ProjectSession licenseCache;
			final NotificationCenter notificationCenter;
			{
				notificationCenter = new NotificationCenter();
				// ProjectSession fills this with files it could not read. They are reported
				// together in one notification.
				final Set corruptFiles = new HashSet();
				licenseCache = new ProjectSession(corruptFiles, dirs);
				session = licenseCache;
				notificationCenter.add(licenseCache.getNotifications());
				reportCorruptSettings(notificationCenter, corruptFiles);
			}
			progressReporter.setProgress(5, 10);

			if(Platform.isLinux() && !JavaVersionCheck.isAtLeastJava7()) {
				notificationCenter.add((Notification)new LinuxJavaUpdateNotification(this, "linux-java-7", null, "You should consider to update to Java 1.7.", Severity.INFO, true));
			}

			// run license initialization
			final boolean[] requireWelcomeScreen = new boolean[1];
			final LicenseData licenseData = checkLicense(dirs, settings, notificationTracker, licenseCache, eventQueue, notificationCenter, requireWelcomeScreen);

			final Configuration config = settings.getConfiguration();

			final Logger3 startupLog = LoggerFactory.getLogger("norterex.startup");
			startupLog.info("License type is '" + LicenseTypes.getLicenseType(licenseCache.getPersistentTree().getLicenseState(), config) + "'.");

			progressReporter.setMessage("Installing command server...");
			// This may be null. In that case no command server is started, and progress goes
			// straight from 7 to opening the window.
			final ServerSocket serverSocket = CommandServer.createServerSocket(dirs);
			progressReporter.setProgress(6, 10);
			final AppContext context = new AppContext(dirs, settings, notificationTracker, licenseCache, notificationCenter, serverSocket, eventQueue, fileMonitor, display);
			context.getConfigStore().getParentShell().exitWithLastWindow();
			licenseCache.getLicenseSource().add(new GithubProvider(context, licenseCache));
			licenseCache.getLicenseSource().add(BitbucketRepoService.create(context, licenseCache.getWebClient()));
			licenseCache.getLicenseSource().add(AssemblaRepoService.create(context, licenseCache.getWebClient()));
			licenseCache.getLicenseSource().add(BeanstalkRepoService.create(context, licenseCache.getWebClient()));
			licenseCache.getLicenseSource().add(CodebaseRepoService.create(context, licenseCache.getWebClient()));
			final Set corruptProviderFiles = new HashSet();
			licenseCache.loadHostingProviders(corruptProviderFiles);
			reportCorruptSettings(notificationCenter, corruptProviderFiles);

			GitConfigFile.setDefaults(context.getProfile().getPersistentTree().getRepositorySettings().getDefaults());
			convertRootSettings(context.getProfile().getProjectStore(), startupLog);

			progressReporter.setMessage("Creating tray icon...");
			SwtThread.runSync(new TrayCreator(this, context, display));
			progressReporter.setProgress(7, 10);

			if(serverSocket != null) {
				progressReporter.setMessage("Starting command server...");

				final CommandHandler commandServer = new CommandHandler(
					context.getConfigStore(),
					licenseCache.getProjectStore(),
					context.getWorkspaceInstance(),
					context.getWorkspaceInstance(),
					context.getWorkspaceInstance(),
					context.getSshTransport(),
					context.getAskPassProvider(),
					context.getEnvironment()
					);

				CommandServer.start(serverSocket, commandServer, context.getEnvironment());
				progressReporter.setProgress(9, 10);
			}

			// In log mode the argument is never null, because the --log branch always passes a
			// resolved path. new File(null) would throw.
			if(openLogView) {
				// open requested repository in the log view
				progressReporter.setMessage("Performing a Log...");
				// Nothing opened, as for a folder that is no repository: the program ends after the report.
				if(context.getWorkspaceInstance().openRepositoryFile(new File(argument), licenseData) == null) {
					context.getConfigStore().getParentShell().end();
				}
			} else {
				// show the project window
				progressReporter.setMessage("Showing project window...");
				// The argument may be null here, meaning no repository was requested.
				context.getWorkspaceInstance().openPath(argument, licenseData);
			}

			if(requireWelcomeScreen[0]) {
				final String url = Paths.getString("setupFinishedUrl", "http://www.vendor.example/app/quick-start.html");
				// A value without "://" disables the welcome page.
				if(url != null && url.contains("://")) {
					BrowserLauncher.open(url);
				}
			}
		} else { // running instance
			// ask the running instance to open the repository
			progressReporter.setMessage("Trying to connect to running instance...");
			// The result and the lock file are handed to the UI thread, which reports success or
			// failure to the user.
			final boolean success = CommandServer.sendOpenRequest(argument, dirs, openLogView);
			SwtThread.runSync(new ConnectResultHandler(this, success, serverFile));
		}
	}

	/**
	 * Writes the stored state back to the settings folder; nothing is written before it was read.
	 */
	void saveSettings() {
		final ProjectSession session = this.session;
		if(session != null) {
			session.save();
		}
	}

	/**
	 * Does nothing for an empty set. The file names are sorted for display. The id carries the
	 * current time in seconds, so every start that finds corrupt files creates a distinct
	 * notification.
	 */
	private void reportCorruptSettings(final NotificationCenter notificationCenter, final Set corruptFiles) {
		if(corruptFiles.isEmpty()) {
			return;
		}

		final List<String> filenames = new ArrayList<String>(corruptFiles.size());
		for(Object corruptFile : corruptFiles) {
			final File corruptFile_ = (File)corruptFile;
			filenames.add(corruptFile_.getName());
		}
		Collections.sort(filenames);

		notificationCenter.add(new SettingsCorruptNotification(this, "settings-corrupt-" + System.currentTimeMillis() / 1000, null, "Some settings could not be read.", Severity.WARNING, true, corruptFiles, filenames));
	}

	/**
	 * Loads all settings from a configuration folder.
	 *
	 * @param dirs
	 * @param propertiesFile
	 * @param settings
	 */
	private void loadSettings(final AppDirs dirs, final PropertiesFile propertiesFile, final Settings settings) {
		final File settingsDir = dirs.getSettingsDir();
		if(!settingsDir.isDirectory()) {
			// settings dir does not exist yet
			final boolean creationResult = settingsDir.mkdirs();
			if(!creationResult) {
				System.err.println("Could not find/create directory \"" + settingsDir.getAbsolutePath() + "\"!");
				System.exit(-1);
			}
			migrateLegacySettings(dirs, settingsDir, settings);
		}
		propertiesFile.loadDefaults("/norterex.properties");
		propertiesFile.save();
		settings.load(settingsDir);
	}

	/**
	 * Configures the debug logging.
	 *
	 * @param settingsDir the settings directory
	 */
	private void initLogging(final File settingsDir) {
		final File log4j = new File(settingsDir, "log4j.properties");
		// The bundled log configuration is copied only when none exists, so edits to the file
		// survive restarts. ISO-8859-1 is the encoding of Java properties files.
		if(!log4j.isFile()) {
			FileCopier.copyResource(getClass().getResource("/norterex.log4j.properties"), log4j, "ISO-8859-1", "ISO-8859-1", LineSeparator.SYSTEM);
		}
		LoggerFactory.configure(FileInput.read(log4j));

		// route all JFace errors to the log
		Policy.setLog(new JFacePolicyLog(this));

		// add command line parameters to trace log
		final Logger3 cmdLog = LoggerFactory.getLogger("command.line.parameters");
		cmdLog.info(arguments.size() + " command line parameters:");
		// Each argument is quoted so leading and trailing spaces stay visible in the log.
		for(Object argument : arguments) {
			final String argument_ = (String)argument;
			cmdLog.info(" '" + argument_ + "'");
		}
	}

	/**
	 * Initializes the look&feel of the application.
	 *
	 * @param settingsDir the settings directory
	 * @param display     the display not <code>null</code>
	 */
	private void initUserInterface(final File settingsDir, final Display display) throws IOException {
		final TrayIcon trayIcon = TrayIcon.create(settingsDir, display);
		SwtThread.runSync(new TrayIconTask(this, trayIcon));

		// initialize logging
		BaseAction.setRecorder(LogFormat.DEFAULT);

		// log version info to trace.log
		logVersionInfo(LoggerFactory.getLogger("norterex.system"));

		// configure the look&feel
		ThemeInstaller.install();

		// configure the SSH library logger
		configureLogger();
	}

	/**
	 * Enables the logging of the Trilead SSH library.
	 */
	private void configureLogger() {
		// These are static fields of the SSH library, so the setting applies to every SSH
		// connection in the JVM.
		Logger.enabled = true;
		Logger.logger = new TraceLogger(this);
	}

	/**
	 * Registers the directories to search for native libraries.
	 *
	 * @param dirs the folder structure
	 */
	private void registerLibraryPaths(final AppDirs dirs) {
		// not done on macOS
		if(Platform.isMac()) {
			return;
		}
		// Search order is the install directory, then lib, then bin. Development builds also
		// search the library folder of the source tree.
		final File libDir = dirs.getInstallDir();
		final LibraryPaths libraryPaths = LibraryPaths.getInstance();
		libraryPaths.addPath(libDir);
		libraryPaths.addPath(new File(libDir, "lib"));
		libraryPaths.addPath(new File(libDir, "bin"));
		if(!BuildFlags.isReleaseBuild()) {
			libraryPaths.addPath(new File(libDir, "src/base/components/file/lib"));
		}
	}

	/**
	 * This exits first if the version has expired. It installs a license when one is needed and
	 * flags the welcome screen. For licenses with limited support, it adds a notice either after
	 * the end date or in the 28 days before it.
	 */
	private LicenseData checkLicense(final AppDirs dirs, final Settings settings, final LicenseTracker notificationTracker, final ProjectSession licenseCache, final DetailsSettings settings2, final NotificationCenter notificationCenter, final boolean[] requireWelcomeScreen) {
		// exit app when the version has expired.
		exitIfRestricted();

		// Check license
		if(needsLicenseInstall(settings, licenseCache)) {
			installLicense(dirs, settings, licenseCache.getPersistentTree(), licenseCache.getLicenseSource(), notificationTracker, settings2);
			requireWelcomeScreen[0] = true;
		}

		final LicenseData licenseData = settings.getLicenseData();
		final Configuration config = settings.getConfiguration();
		notificationTracker.setLicenseKey(config.getLicenseKey());

		// Add notification about expired support period.
		if(config.isLicensed() && !config.isSupportUnlimited()) {
			final Date supportDate = config.getSupportUntil();
			if(supportDate != null) {
				addSupportNotice(supportDate, notificationTracker, notificationCenter);
			}
		}

		return licenseData;
	}

	/**
	 * Adds the notice about the support period of a license: expired after the end date, or ending
	 * within the 28 days before it.
	 */
	void addSupportNotice(final Date supportDate, final LicenseTracker notificationTracker, final NotificationCenter notificationCenter) {
		final String id = "support-expired";
		// The two-digit year pattern gives, for example, "24-03-15".
		final String title = new SimpleDateFormat("yy-MM-dd").format(supportDate);
		final long msPassed = System.currentTimeMillis() - supportDate.getTime();
		// A positive value means the end date has passed. Exactly 0 still counts as "will
		// expire".
		if(msPassed > 0) {
			// add notification that support period has expired
			notificationCenter.add(new SupportExpiredNotification(this, id, title, "Your support period has expired on " + new SimpleDateFormat("MMMM d", Locale.US).format(supportDate) + ".", Severity.INFO, true, notificationTracker));
		} else if(msPassed > -28L * 86400 * 1000) {
			// add notification that support period will expire in less than four weeks.
			notificationCenter.add(new SupportWillExpireNotification(this, "support-will-expire", title, "Your support period will expire on " + new SimpleDateFormat("MMMM d", Locale.US).format(supportDate) + ".", Severity.INFO, true));
		}
	}

	/**
	 * An explicit wizard request always wins. A readable, valid license file with a licensee skips
	 * installation. Everything else is decided by the stored license state.
	 */
	private boolean needsLicenseInstall(final Settings settings, final ProjectSession licenseCache) {
		if(settings.isLicenseWizardRequested()) {
			// Show wizard if the user has explicitly requested it.
			return true;
		}

		if(settings.getLicenseFile().isFile()) {
			final LicenseData licenseData = settings.getLicenseData();
			if(licenseData != null) {
				if(licenseData.getLicensee() != null && licenseData.isValid()) {
					return false;
				}
			}
		}

		// otherwise, the stored license state decides
		return licenseCache.getPersistentTree().getLicenseState().isLicenseRequired();
	}

	private void installLicense(final AppDirs dirs, final Settings settings, final PersistentTree persistentTree, final LicenseSource provider, final LicenseCache licenseCache, final DetailsSettings details) {
		// Copy a license from the data directory, if there is one
		final File dataPlace = settings.findLicenseFile(dirs.getDataDir());
		if(dataPlace != null) {
			try {
				FileCopier.copy(dataPlace, settings.getLicenseFile());
				return;
			} catch(IOException exception) {
				// ignore errors and fall back to the license wizard
			}
		}

		// Initial setup license wizard
		SwtThread.runSync(new LicenseDownloadTask(this, licenseCache, persistentTree, settings, dirs, provider, details));
	}

	private void initRemoteLoginPrompt(final AppContext context, final Display display) {
		if(display == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if(!Platform.isMac()) { // only for macOS
			return;
		}
		final ProgressMonitor monitor = DialogFactory.INSTANCE.createMonitor();
		final ServerInstallerPage page = new ServerInstallerPage(context.getFileMonitorInstance(), monitor);
		DialogUtils.showLoginDialog(getAppName(), context.getConfigStore().getParentShell(), display, new ServerStartup(this, context, monitor), new ServerLoginPrompt(this, page));
	}

	private void showServerModeDialog(final AppContext context) {
		final ParentShell parentShell = context.getConfigStore().getParentShell();
		Diagnostics.trace("server mode?");
		final ServerWindow helpDialog = ServerWindowFactory.create(context.getProfile().getPersistentTree().getServerSettings().getConfig(), parentShell, Images.getAppIcon(), null, context.createMenuBar());
		helpDialog.setTitle("NorteRex");
		helpDialog.addListener(new ServerWindowListener(this, context));
	}

	/**
	 * Exits the application if this version has expired.
	 */
	private void exitIfRestricted() {
		if(!ProductVersion.getInstance().isExpired()) {
			return;
		}
		final ProgressMonitor monitor = DialogFactory.INSTANCE.createMonitor();
		ErrorReporter.showFatalError(FatalErrorInfo.getTitle(), FatalErrorInfo.getMessage(), FatalErrorInfo.getDetails(), false, monitor);
		System.exit(-1);
	}

	/**
	 * Configures the memory sensitive defaults of JGit.
	 */
	private void configureJGit() {
		final WindowCacheConfig config = new WindowCacheConfig();
		config.setStreamFileThreshold(
			(int)Math.min((long)Paths.getInt(
				"core.jgit.streamFileThreshold",
				0, Integer.MAX_VALUE,
				Paths.getInt(
					"core.jgit.streamFileTreshold",
					0, Integer.MAX_VALUE,
					Paths.getInt(
						"core.jgit.stream-file-treshold",
						0, Integer.MAX_VALUE,
						config.getStreamFileThreshold() / 1024 / 1024
					)
				)
			) * 1024 * 1024, Integer.MAX_VALUE)
		);

		if(!BuildFlags.isReleaseBuild()) {
			// enable JGit's pack file debugging in development builds
			System.setProperty("jgit.debugOpenPacks", "true");
		}
		WindowCache.reconfigure(config);
	}

	/**
	 * Connection logging defaults to on only in EAP builds, and camel-case beats the hyphenated
	 * name. connection.log is overwritten on each start, because FileOutputStream does not append.
	 * The attributes threshold defaults to 131,072 (128 * 1024).
	 */
	private void configureSvn(final AppDirs dirs) throws FileNotFoundException {
		final boolean enabled = Paths.getBoolean("defaultConnectionLogging", Paths.getBoolean("default-connection-logging", ProductVersion.getInstance().isEap()));
		final Logger3 log = LoggerFactory.getLogger("norterex.svn");
		final PrintStream stream = enabled ? new PrintStream(new FileOutputStream(new File(dirs.getSettingsDir(), "connection.log"))) : null;
		SvnConnectionLog.install(new SvnLogListener(this, log), stream);
		if(stream != null) {
			logVersionInfo(new StreamLogAppender(stream, LogFormat.DEFAULT));
			stream.flush();
		}
		SvnRuntime.initialize();
		SvnConfig.setGitAttributesSizeThreshold(Paths.getInt("svn.gitAttributesSizeThreshold", 0, Integer.MAX_VALUE, 128 * 1024));
		FileWatcher2.setVersionTag(ProductVersion.getInstance().getDisplayedVersion() + "-" + ProductVersion.getInstance().getReleaseDate().getTime());
	}

	/**
	 * Unlike configureSvn, this defaults to on in non-release builds too and reads only the
	 * camel-case name. git-ssh.log is overwritten on each start.
	 */
	private void configureSshLogging(final AppDirs dirs) throws FileNotFoundException {
		final boolean enabled = Paths.getBoolean("defaultConnectionLogging", ProductVersion.getInstance().isEap() || !BuildFlags.isReleaseBuild());
		final PrintStream stream = enabled ? new PrintStream(new FileOutputStream(new File(dirs.getSettingsDir(), "git-ssh.log"))) : null;
		SshLogging.setLogStream(stream);
		if(stream != null) {
			logVersionInfo(new StreamLogAppender(stream, LogFormat.DEFAULT));
			stream.flush();
		}
	}

	private void migrateLegacySettings(final AppDirs dirs, final File settingsDir, Settings settings2) {
		migrateFile("accelerators.xml", dirs);
		migrateFile("credentials.xml", dirs);
		migrateFile("hostingProviders.xml", dirs);
		migrateFile("projects.xml", dirs);
		migrateFile("settings.xml", dirs);
		migrateFile("ui-config.xml", dirs);
		migrateFile("ui-settings.xml", dirs);

		// migrate from the newest older version found
		final File localDir = dirs.getSettingsParentDir();
		if(migrateSettingsDirectory(new File(localDir, "2.1"), settingsDir, settings2)) {
			return;
		}
		if(migrateSettingsDirectory(new File(localDir, "2"), settingsDir, settings2)) {
			return;
		}
		if(migrateSettingsDirectory(new File(localDir, "1.5"), settingsDir, settings2)) {
			return;
		}
		migrateSettingsDirectory(new File(localDir, "1"), settingsDir, settings2);
	}

	/**
	 * Returns false only when the source directory is missing. The license is copied only if it
	 * reads as a personal-use license.
	 */
	private boolean migrateSettingsDirectory(final File sourceDir, final File targetDir, final Settings settings) {
		if(!sourceDir.isDirectory()) {
			return false;
		}

		copySettingsFile("passwords", sourceDir, targetDir);
		copySettingsFile("norterex.properties", sourceDir, targetDir);
		copySettingsFile("accelerators.xml", sourceDir, targetDir);
		copySettingsFile("credentials.xml", sourceDir, targetDir);
		copySettingsFile("projects.xml", sourceDir, targetDir);
		copySettingsFile("settings.xml", sourceDir, targetDir);
		migrateLicenseFile(sourceDir, targetDir, settings);
		return true;
	}

	private void migrateLicenseFile(final File sourceDir, final File targetDir, final Settings settings) {
		try {
			final LicenseData personalUseLicense = settings.readLicense(new File(sourceDir, "license"));
			if(personalUseLicense != null && personalUseLicense.isPersonalUse()) {
				copySettingsFile("license", sourceDir, targetDir);
			}
		} catch(IOException exception) {
		} catch(LicenseException2 exception) {
		}
	}

	/**
	 * Moves root settings into .git/norterex.config files.
	 */
	private static void convertRootSettings(final ProjectStore persistentTree, final Logger3 startupLog) {
		for(Object repoNode : persistentTree.getProjects()) {
			final RepoEntry2 repoEntry = (RepoEntry2)repoNode;
			if(repoEntry instanceof FolderNode) {
				final FolderNode folderEntry = (FolderNode)repoEntry;
				final PathList2 repoRoots = folderEntry.getRootPaths();
				for(Object repoRoot_ : repoRoots.getPaths()) {
					final File repoRoot = (File)repoRoot_;

					final MergeSettings rootMergeSettings = persistentTree.getRepositorySettings().get(repoRoot);
					final MergeType rootMergeType = rootMergeSettings.getBranchSettings().getTopicMergeType();

					try {
						if(rootMergeType != null) {
							final GitConfigFile rootConfig = GitConfigFile.open(repoRoot);
							rootConfig.setTopicMergeType(rootMergeType);
							startupLog.info("Converting root settings for " + repoRoot + " to .git/norterex.config");
							rootConfig.save(false);
						}
					} catch(BaseAppException exception) {
						startupLog.warn(exception.getMessage());
						continue;
					}
				}
			}
		}
	}

	/**
	 * Each log target starts with the product version, the environment and the class path.
	 */
	private static void logVersionInfo(final Logger3 log) {
		log.info(ProductVersion.getInstance().getName() + " version " + ProductVersion.getInstance().getFullVersion());
		VersionReporter.logEnvironment(log, LibraryInfo.DEFAULT);
		VersionReporter.logClassPath(MainLauncher.class.getClassLoader(), log, LibraryInfo.DEFAULT);
	}
}
