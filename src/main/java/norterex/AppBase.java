package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Base of the application's start class: the checks and set-up steps every start needs before the
 * application's own work in run().
 */
public abstract class AppBase extends Dialogs {

	/**
	 * The lower-case id of the application; it names the application's logger.
	 */
	private final String appId;
	/**
	 * The name shown to the user.
	 */
	private final String appName;

	protected AppBase(@NotNull String appId, @NotNull String appName) {
		this.appId = appId;
		this.appName = appName;
	}

	public abstract void run() throws IOException;

	@NotNull
	public String getAppName() {
		return appName;
	}

	/**
	 * Exits with -1 if the running Java is older than the given version.
	 *
	 * @param version the required Java specification version, like "1.6"
	 */
	protected void requireJavaVersion(@NotNull String version) {
		if (JavaVersionCheck.isAtLeast(version)) {
			return;
		}
		System.err.println(appName + " requires Java " + version + " or newer, but runs on Java " + System.getProperty("java.version") + ".");
		System.exit(-1);
	}

	/**
	 * Makes sure the folders the GUI writes to exist. Exits with -1 if one can't be created.
	 */
	protected void initDirectories(@NotNull AppDirs dirs) {
		createDirectory(dirs.getSettingsDir());
		createDirectory(dirs.getFileMonitorDir());
	}

	/**
	 * Tells SWT the version of the application, for the places where the system shows it.
	 */
	protected void installUiDefaults() {
		Display.setAppVersion(ProductVersion.getInstance().getDisplayedVersion());
	}

	/**
	 * JNA unpacks its native library into a folder of the settings folder instead of the shared
	 * temp folder, unless -Djna.tmpdir names another one.
	 */
	protected void setupJna(@NotNull File settingsDir) {
		if (System.getProperty("jna.tmpdir") != null) {
			return;
		}
		final File jnaDir = new File(settingsDir, "jna");
		if (!jnaDir.isDirectory() && !jnaDir.mkdirs()) {
			LoggerFactory.getLogger(appId).warn("Could not create " + jnaDir + ", JNA uses the temp folder");
			return;
		}
		System.setProperty("jna.tmpdir", jnaDir.getAbsolutePath());
	}

	/**
	 * Takes a settings file over from the settings parent folder, where versions before the
	 * per-version settings folders kept it.
	 */
	protected void migrateFile(@NotNull String fileName, @NotNull AppDirs dirs) {
		copySettingsFile(fileName, dirs.getSettingsParentDir(), dirs.getSettingsDir());
	}

	/**
	 * Copies the file of the given name from one settings folder to another, replacing the one
	 * there, so the last copy wins. A missing source file is skipped. Logging is not set up yet
	 * when settings are migrated, so a failure goes to stderr.
	 */
	protected void copySettingsFile(@NotNull String fileName, @NotNull File sourceDir, @NotNull File targetDir) {
		final File source = new File(sourceDir, fileName);
		if (!source.isFile()) {
			return;
		}
		try {
			FileCopier.copy(source, new File(targetDir, fileName));
		} catch (IOException e) {
			System.err.println("Could not copy \"" + source.getAbsolutePath() + "\" to \"" + targetDir.getAbsolutePath() + "\": " + e.getMessage());
		}
	}

	private static void createDirectory(@NotNull File dir) {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			System.err.println("Could not find/create directory \"" + dir.getAbsolutePath() + "\"!");
			System.exit(-1);
		}
	}
}
