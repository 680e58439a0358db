/*
 * Loads the application's stored state from the settings folder in the constructor, adds every
 * file that fails to load to the given set, and wires the loaded parts into the services that
 * depend on them. save writes each file back inside its own try, so a failed file is logged and
 * the later files are still written. Hosting providers are read separately by loadHostingProviders
 * into licenseSource, which save then writes to hostingProviders.xml. The popup width goes through
 * the "notificationPopup" section of the UI state's dialog settings: it is read in the constructor
 * and put back just before ui-settings.xml is saved.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * The stored state of the application, read from the settings folder at startup: the settings,
 * the projects and the hosting providers. Files that cannot be read are added to the given set.
 */
public final class ProjectSession implements ProjectContext, PathSource, RemoteService, OptionsSource, LoggerSource, ProjectTreeStore {

	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.settings");

	private final File settingsDir;
	private final PersistentTree persistentTree;
	private final ProjectStore projectStore;
	private final LicenseSource licenseSource;
	private final Accelerators accelerators;
	private final UiSettings uiSettings;
	private final CompareSupport compareSupport;
	private final UiState uiState;
	/**
	 * Field initialisers run before the constructor body, so both descriptors exist before the
	 * loads that use them.
	 */
	private final StateDescriptor descriptor = PersistentTree.createConverters(new SettingsConverters());
	private final StateDescriptor projectsDescriptor = ProjectStore.createConverters();
	private final Workspace workspace = new ConflictMarkerParser();
	private final SecureStorage passwordStoreHandle = new SecureStorage();
	private final CredentialStore credentials = new CredentialStore(passwordStoreHandle);
	private final SettingsNotifier settingsNotifier = new SettingsNotifier();
	private final List<Notification> notifications = new ArrayList<Notification>();
	private final TempFileManager tempFileManager = new TempFileManager();
	private final PopupWidthSetting popupWidthSetting = new PopupWidthSetting();
	private final ContextProvider2 contextProvider;
	private final MergeToolServices processor;
	private final RepositoryAccess commandFactory;
	private final StatusViewFactory statusViewFactory = new HgWindowMenus();
	private final WebClient webClient = new WebClient(true);

	public ProjectSession(@NotNull Set corruptFiles, @NotNull AppDirs dirs) {
		if(corruptFiles == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(dirs == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.settingsDir = dirs.getSettingsDir();
		// Each load gets corruptFiles, so a file that cannot be read is added to the set without
		// stopping the start.
		this.persistentTree = PersistentTree.load(PersistentTree.getSettingsFile(dirs), corruptFiles, descriptor);
		this.projectStore = ProjectStore.load(ProjectStore.getProjectsFile(settingsDir), corruptFiles, projectsDescriptor);
		this.licenseSource = new LicenseSource(new ArrayList());
		this.accelerators = Accelerators.load(new File(settingsDir, "accelerators.xml"), corruptFiles);
		this.uiSettings = UiSettings.load(new File(settingsDir, "ui-config.xml"), corruptFiles);
		// CompareSupport is built from uiSettings, so it has to follow the load of ui-config.xml.
		this.compareSupport = new CompareSupport(uiSettings);
		this.uiState = UiState.load(new File(settingsDir, "ui-settings.xml"), corruptFiles);
		// The descriptor comes from the credential store itself, the same one save uses to write
		// credentials.xml.
		StateErrorHandler.load(new File(settingsDir, "credentials.xml"), CredentialStore.class, corruptFiles, credentials.createDescriptor(), LOG);
		final IDialogSettings popupSettings = DialogSettings.getOrCreateSection(uiState.getDialogSettings(), "notificationPopup");
		// getInt parses the stored text, so the key is checked first; without a stored width the
		// setting keeps its initial value.
		if (popupSettings.get("width") != null) {
			popupWidthSetting.setWidth(popupSettings.getInt("width"));
		}
		// The repository defaults from settings.xml feed both the context provider and the merge
		// tools, so persistentTree must be loaded before this point.
		final MergeSettings mergeSettings = persistentTree.getRepositorySettings().getDefaults();
		this.contextProvider = new HgLogContext(accelerators, mergeSettings.getCompareSettings());
		// The merge tools share the tool layouts, the file-table layout and the status settings
		// with persistentTree, so their changes are saved with settings.xml.
		this.processor = new MergeTools(persistentTree.getLayoutSettings().getToolLayouts(), persistentTree.getLayoutSettings().getTableLayouts().getFileTable(), mergeSettings, persistentTree.getStatusSettings());
		this.commandFactory = new UiSettingsAccess(uiSettings);
	}

	/**
	 * Writes the stored state back to the files it was read from. A file that cannot be written is
	 * logged and the others are still written.
	 */
	public void save() {
		final File settingsFile = new File(settingsDir, "settings.xml");
		try {
			persistentTree.save(settingsFile, descriptor);
		} catch (IOException e) {
			LOG.error("Could not save " + settingsFile, e);
		}
		final File projectsFile = ProjectStore.getProjectsFile(settingsDir);
		try {
			projectStore.save(projectsFile, projectsDescriptor);
		} catch (IOException e) {
			LOG.error("Could not save " + projectsFile, e);
		}
		final File acceleratorsFile = new File(settingsDir, "accelerators.xml");
		try {
			accelerators.save(acceleratorsFile);
		} catch (IOException e) {
			LOG.error("Could not save " + acceleratorsFile, e);
		}
		final File uiConfigFile = new File(settingsDir, "ui-config.xml");
		try {
			uiSettings.writeToFile(uiConfigFile);
		} catch (IOException e) {
			LOG.error("Could not save " + uiConfigFile, e);
		}
		final File hostingProvidersFile = new File(settingsDir, "hostingProviders.xml");
		try {
			// The descriptor is built from licenseSource and the password store in the same way as
			// in loadHostingProviders, so the file can be read back. A StateException goes to
			// Assertions.handleUnexpected rather than to the log.
			XmlState.save(XmlState.write(licenseSource, "HostingProviders", licenseSource.create(passwordStoreHandle)), hostingProvidersFile, "UTF-8");
		} catch (StateException e) {
			Assertions.handleUnexpected(e);
		} catch (IOException e) {
			LOG.error("Could not save " + hostingProvidersFile, e);
		}
		final File credentialsFile = new File(settingsDir, "credentials.xml");
		try {
			XmlState.save(XmlState.write(credentials, "Credentials", credentials.createDescriptor()), credentialsFile, "UTF-8");
		} catch (StateException e) {
			Assertions.handleUnexpected(e);
		} catch (IOException e) {
			LOG.error("Could not save " + credentialsFile, e);
		}
		final File uiStateFile = new File(settingsDir, "ui-settings.xml");
		// The width is copied into the dialog settings right before uiState.save, so
		// ui-settings.xml holds the current value.
		DialogSettings.getOrCreateSection(uiState.getDialogSettings(), "notificationPopup").put("width", popupWidthSetting.getWidth());
		try {
			uiState.save(uiStateFile);
		} catch (IOException e) {
			LOG.error("Could not save " + uiStateFile, e);
		}
	}

	/**
	 * Reads the settings of the hosting providers added so far from hostingProviders.xml; a file
	 * that cannot be read is added to corruptFiles.
	 */
	public void loadHostingProviders(@NotNull Set corruptFiles) {
		final File file = new File(settingsDir, "hostingProviders.xml");
		// The providers are read into a separate container and then copied into licenseSource with
		// this same descriptor.
		final StateDescriptor providersDescriptor = licenseSource.create(passwordStoreHandle);
		final ProjectContainer providers = StateErrorHandler.load(file, ProjectContainer.class, corruptFiles, providersDescriptor, LOG);
		try {
			// A null result leaves licenseSource unchanged.
			if (providers != null) {
				XmlState.copy(providers, licenseSource, providersDescriptor);
			}
		} catch (StateException e) {
			// A failed copy is reported with the file and corruptFiles, the same way as a failed
			// load.
			StateErrorHandler.report(e, file, LOG, corruptFiles);
		}
	}

	@NotNull
	public PersistentTree getPersistentTree() {
		return persistentTree;
	}

	/**
	 * The types stored in settings.xml.
	 */
	@NotNull
	public StateDescriptor getDescriptor() {
		return descriptor;
	}

	@NotNull
	public Workspace getWorkspace() {
		return workspace;
	}

	@NotNull
	public SecureStorage getPasswordStoreHandle() {
		return passwordStoreHandle;
	}

	@NotNull
	public ProjectStore getProjectStore() {
		return projectStore;
	}

	@NotNull
	public LicenseSource getLicenseSource() {
		return licenseSource;
	}

	@NotNull
	public Accelerators getAccelerators() {
		return accelerators;
	}

	@NotNull
	public CompareSupport getCompareSupport() {
		return compareSupport;
	}

	@NotNull
	public UiState getUiState() {
		return uiState;
	}

	@NotNull
	public CredentialStore getCredentials() {
		return credentials;
	}

	@NotNull
	public SettingsNotifier getSettingsNotifier() {
		return settingsNotifier;
	}

	/**
	 * The notices to show about the stored state; the settings read so far give none.
	 */
	@NotNull
	public List<Notification> getNotifications() {
		return notifications;
	}

	public TempFileManager getTempFileManager() {
		return tempFileManager;
	}

	public RepositoryList getRepositories() {
		// The project store is also the RepositoryList, so this returns the same object as
		// getProjectStore.
		return projectStore;
	}

	/**
	 * The session is its own path source, remote service, options source and logger source.
	 */
	@NotNull
	public PathSource getPathSource() {
		return this;
	}

	@NotNull
	public RemoteService getRemoteService() {
		return this;
	}

	public OptionsSource getOptionsSource() {
		return this;
	}

	public LoggerSource getLoggerSource() {
		return this;
	}

	@NotNull
	public PopupWidthSetting getPopupWidthSetting() {
		return popupWidthSetting;
	}

	public ContextProvider2 getContextProvider() {
		return contextProvider;
	}

	@NotNull
	public MergeToolServices getProcessor() {
		return processor;
	}

	@NotNull
	public RepositoryAccess getCommandFactory() {
		return commandFactory;
	}

	@NotNull
	public RootSettingsProvider getRegistry() {
		// Looked up in persistentTree on every call, so the result follows the loaded tree.
		return persistentTree.getHgRootSettings();
	}

	@NotNull
	public RepositoryPreferences getSettings() {
		return persistentTree.getRepositoryPreferences();
	}

	/**
	 * The settings of ui-config.xml: window layouts and table settings.
	 */
	@NotNull
	public UiSettings getUiSettings() {
		return uiSettings;
	}

	@NotNull
	public StatusViewFactory getStatusViewFactory() {
		return statusViewFactory;
	}

	/**
	 * The web client hosting providers send their requests with (over https), and the proxy
	 * settings as their client configuration.
	 */
	@NotNull
	public WebClient getWebClient() {
		return webClient;
	}

	@NotNull
	public ClientConfig getClientConfig() {
		// The proxy settings stored in settings.xml serve as the client configuration.
		return persistentTree.getProxySettings();
	}
}
