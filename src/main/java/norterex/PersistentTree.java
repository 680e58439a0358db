/*
 * Gathers the application's settings objects into one tree that is stored as settings.xml. load
 * reads the file through StateErrorHandler, using a descriptor such as the one createConverters
 * builds, and falls back to a fresh tree with default settings. save writes the tree as a UTF-8
 * XML document named Settings. writeTo and readFrom hand the same writer or reader to each
 * settings object in turn, and they write or read a few values directly under their own keys. The
 * settings objects are final fields created with the tree, so callers keep working on the same
 * instances after a read.
 */
package norterex;

import com.miratra.dvcs.transport.ssh.SshSettings;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The application's settings (settings.xml): the stored license state and the settings the
 * setup wizard and the preferences edit.
 */
public final class PersistentTree implements Persistable {

	/**
	 * Handed to StateErrorHandler.load as the logger for reading the settings file.
	 */
	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.settings");

	/**
	 * Until a license state is stored, the type of usage is not chosen and no evaluation runs.
	 */
	private final LicenseTypes licenseState = new LicenseTypes(false, null);
	private final GitSettings gitSettings = new GitSettings();
	/**
	 * gitExecutables is built from this gitSettings instance; field initialisers run in
	 * declaration order, so gitSettings has to stay declared above this line.
	 */
	private final GitExecutables gitExecutables = new GitExecutables(gitSettings);
	private final HgConfig hgConfig = new HgConfig();
	private final PathSettings pathSettings = new PathSettings();
	private final UsageSettings usageSettings = new UsageSettings();
	private final SshSettings sshSettings = new SshSettings();
	private final UsageStatistics usageStatistics = new UsageStatistics();
	private final ConnectionSettings proxySettings = new ConnectionSettings();
	private final UpdateTimestamp updateSettings = new UpdateTimestamp();
	private final ServerSettings serverSettings = new ServerSettings();
	private final WindowPreferences windowPreferences = new WindowPreferences();
	private final DisplaySettings displaySettings = new DisplaySettings();
	private final UiPreferences uiSettings = new UiPreferences();
	private final ProjectLayoutSet layoutSettings = new ProjectLayoutSet();
	private final LogDisplaySettings logSettings = new LogDisplaySettings();
	private final EditorSettings editorSettings = new EditorSettings();
	private final KeyboardSettings keyboardSettings = new KeyboardSettings();
	private final UpdateState updateState = new UpdateState();
	private final RootSettingsMap repositorySettings = new RootSettingsMap();
	/**
	 * layoutSettings is declared above, so it already exists when its tool layouts are handed to
	 * ToolSettings here; moving this field up would make that call run on a null field.
	 */
	private final ToolSettings toolSettings = new ToolSettings(layoutSettings.getToolLayouts());
	private final LastCommandStatus statusSettings = new LastCommandStatus();
	private final HgRootSettingsMap hgRootSettings = new HgRootSettingsMap();
	private final RepositoryPreferences repositoryPreferences = new RepositoryPreferences();
	private final RelocationDirectory relocationDirectory = new RelocationDirectory();
	private final CommitSettings commitSettings = new CommitSettings();

	/**
	 * Leaves every settings object at its defaults; load uses it when no tree could be read, and
	 * PersistentTreeFactory uses it as well.
	 */
	public PersistentTree() {
	}

	@NotNull
	public static File getSettingsFile(@NotNull AppDirs dirs) {
		return new File(dirs.getSettingsDir(), "settings.xml");
	}

	/**
	 * The types stored in settings.xml.
	 */
	@NotNull
	public static StateDescriptor createConverters(@NotNull SettingsConverters converters) {
		// Combines the merge and Mercurial root descriptors with the two types registered below;
		// the returned registry serves as the StateDescriptor for load and save.
		final StateRegistry registry = new StateRegistry();
		registry.add(MergeSettings.buildRegistry());
		registry.add(HgRootSettingsMap.createDescriptor());
		registry.register("FileTool", ColumnRow.class, () -> new ColumnRow());
		// Settings is also the element name that save passes to XmlState.write, and
		// PersistentTreeFactory supplies new trees for this type.
		registry.register("Settings", PersistentTree.class, new PersistentTreeFactory());
		return registry;
	}

	/**
	 * A missing file gives the default settings; a file that cannot be read is added to
	 * corruptFiles and also gives the defaults.
	 */
	@NotNull
	public static PersistentTree load(@NotNull File file, @NotNull Set corruptFiles, @NotNull StateDescriptor descriptor) {
		final PersistentTree tree = StateErrorHandler.load(file, PersistentTree.class, corruptFiles, descriptor, LOG);
		return tree != null ? tree : new PersistentTree();
	}

	public void save(@NotNull File file, @NotNull StateDescriptor descriptor) throws IOException {
		try {
			// The tree is written as an XML document named Settings to the given file in UTF-8; an
			// IOException reaches the caller.
			XmlState.save(XmlState.write(this, "Settings", descriptor), file, "UTF-8");
		} catch (StateException e) {
			// A StateException is not declared by save; it is handed to
			// Assertions.handleUnexpected instead.
			Assertions.handleUnexpected(e);
		}
	}

	/**
	 * Every settings object writes its own values into the settings element; the objects keep
	 * their identity when they are read back. The proxy, display and server settings hold no values
	 * that are stored, nor does the status of the last command.
	 */
	public void writeTo(@NotNull StateWriter writer) throws StateException {
		licenseState.writeTo(writer);
		gitSettings.writeTo(writer);
		hgConfig.writeTo(writer);
		pathSettings.writeTo(writer);
		usageSettings.writeTo(writer);
		// Only the built-in client flag of the SSH settings is stored, under sshBuiltInClient.
		writer.writeBoolean("sshBuiltInClient", sshSettings.isBuiltInClient());
		usageStatistics.writeTo(writer);
		updateSettings.writeTo(writer);
		windowPreferences.writeTo(writer);
		uiSettings.writeTo(writer);
		layoutSettings.writeTo(writer);
		logSettings.writeTo(writer);
		editorSettings.writeTo(writer);
		keyboardSettings.writeTo(writer);
		updateState.writeTo(writer);
		// Only the defaults held by repositorySettings are written, into the same settings element
		// as the other values.
		repositorySettings.getDefaults().writeTo(writer);
		repositoryPreferences.writeTo(writer);
		// The Mercurial root settings are written under their own key, hgRootSettings, and
		// readFrom loads them from that key.
		hgRootSettings.save("hgRootSettings", writer);
		StateHelper.write(writer, "relocationDirectory", relocationDirectory.getFile());
		// The two commit flags use separate keys: the first is stored as commitRemoveMissing, the
		// second as commitAddUntracked.
		writer.writeBoolean("commitRemoveMissing", commitSettings.getFirstFlag());
		writer.writeBoolean("commitAddUntracked", commitSettings.getSecondFlag());
	}

	/**
	 * Reads the values in the same order and under the same keys that writeTo uses. Each direct
	 * read passes the current value as its default, so a key missing from the file leaves that
	 * setting as it was. For example, a file without commitAddUntracked keeps the second commit
	 * flag unchanged.
	 */
	public void readFrom(@NotNull StateReader reader) throws StateException {
		licenseState.readFrom(reader);
		gitSettings.readFrom(reader);
		hgConfig.readFrom(reader);
		pathSettings.readFrom(reader);
		usageSettings.readFrom(reader);
		// The stored flag goes back through setEnabled, the counterpart of the isBuiltInClient
		// value that writeTo stores.
		sshSettings.setEnabled(reader.readBoolean("sshBuiltInClient", sshSettings.isBuiltInClient()));
		usageStatistics.readFrom(reader);
		updateSettings.readFrom(reader);
		windowPreferences.readFrom(reader);
		uiSettings.readFrom(reader);
		layoutSettings.readFrom(reader);
		logSettings.readFrom(reader);
		editorSettings.readFrom(reader);
		keyboardSettings.readFrom(reader);
		updateState.readFrom(reader);
		repositorySettings.getDefaults().readFrom(reader);
		repositoryPreferences.readFrom(reader);
		hgRootSettings.load("hgRootSettings", reader);
		// When relocationDirectory is absent, the directory already held is kept.
		relocationDirectory.setFile(StateHelper.read(reader, "relocationDirectory", relocationDirectory.getFile()));
		commitSettings.setFirstFlag(reader.readBoolean("commitRemoveMissing", commitSettings.getFirstFlag()));
		commitSettings.setSecondFlag(reader.readBoolean("commitAddUntracked", commitSettings.getSecondFlag()));
	}

	@NotNull
	public LicenseTypes getLicenseState() {
		return licenseState;
	}

	@NotNull
	public GitSettings getGitSettings() {
		return gitSettings;
	}

	@NotNull
	public GitExecutables getGitExecutables() {
		return gitExecutables;
	}

	@NotNull
	public HgConfig getHgConfig() {
		return hgConfig;
	}

	@NotNull
	public PathSettings getPathSettings() {
		return pathSettings;
	}

	@NotNull
	public UsageSettings getUsageSettings() {
		return usageSettings;
	}

	@NotNull
	public SshSettings getSshSettings() {
		return sshSettings;
	}

	@NotNull
	public UsageStatistics getUsageStatistics() {
		return usageStatistics;
	}

	@NotNull
	public ConnectionSettings getProxySettings() {
		return proxySettings;
	}

	@NotNull
	public UpdateTimestamp getUpdateSettings() {
		return updateSettings;
	}

	@NotNull
	public ServerSettings getServerSettings() {
		return serverSettings;
	}

	@NotNull
	public WindowPreferences getWindowPreferences() {
		return windowPreferences;
	}

	@NotNull
	public DisplaySettings getDisplaySettings() {
		return displaySettings;
	}

	@NotNull
	public UiPreferences getUiSettings() {
		return uiSettings;
	}

	/**
	 * The repository defaults new roots use.
	 */
	@NotNull
	public RootSettingsMap getRepositorySettings() {
		return repositorySettings;
	}

	public ToolSettings getToolSettings() {
		return toolSettings;
	}

	@NotNull
	public StatusProvider getStatusSettings() {
		// The status of the last command is handed out only as a StatusProvider, and writeTo never
		// stores it.
		return statusSettings;
	}

	/**
	 * The Mercurial settings of the repository roots; they are not stored.
	 */
	@NotNull
	public HgRootSettingsMap getHgRootSettings() {
		return hgRootSettings;
	}

	@NotNull
	public ProjectLayoutSet getLayoutSettings() {
		return layoutSettings;
	}

	@NotNull
	public LogDisplaySettings getLogSettings() {
		return logSettings;
	}

	@NotNull
	public EditorSettings getEditorSettings() {
		return editorSettings;
	}

	@NotNull
	public KeyboardSettings getKeyboardSettings() {
		return keyboardSettings;
	}

	@NotNull
	public UpdateState getUpdateState() {
		return updateState;
	}

	@NotNull
	public RepositoryPreferences getRepositoryPreferences() {
		return repositoryPreferences;
	}

	/**
	 * What the commit dialog suggests besides the changes of tracked files.
	 */
	@NotNull
	public CommitSettings getCommitSettings() {
		return commitSettings;
	}

	/**
	 * The directory last chosen as the new location of a relocated repository.
	 */
	@NotNull
	public RelocationDirectory getRelocationDirectory() {
		return relocationDirectory;
	}
}
