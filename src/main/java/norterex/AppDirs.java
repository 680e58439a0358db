package norterex;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The folders of the application. Settings live in a folder per settings schema version below
 * the settings parent folder (e.g. ~/.norterex/3), so the folders of older versions stay beside
 * it for migration. The installation folder is the one the program was started from.
 */
public final class AppDirs {

    private final File settingsParentDir;
    private final File settingsDir;
    private final File installDir;

    /**
     * The settings parent folder is %APPDATA%\name on Windows, ~/Library/Preferences/name on macOS
     * and ~/.name (lower case) elsewhere.
     */
    @NotNull
    public static AppDirs create(@NotNull String name, @NotNull String schemaVersion) {
        final File parentDir;
        final String appData = System.getenv("APPDATA");
        if (Platform.isWindows() && appData != null) {
            parentDir = new File(appData, name);
        } else if (Platform.isMac()) {
            parentDir = new File(Paths.HOME_DIR, "Library/Preferences/" + name);
        } else {
            parentDir = new File(Paths.HOME_DIR, "." + name.toLowerCase());
        }
        return new AppDirs(parentDir, new File(parentDir, schemaVersion), findInstallDir());
    }

    public AppDirs(@NotNull File settingsParentDir, @NotNull File settingsDir, @NotNull File installDir) {
        this.settingsParentDir = settingsParentDir;
        this.settingsDir = settingsDir;
        this.installDir = installDir;
    }

    @NotNull
    public File getSettingsDir() {
        return settingsDir;
    }

    /**
     * The folder that holds the settings folders of all versions.
     */
    @NotNull
    public File getSettingsParentDir() {
        return settingsParentDir;
    }

    /**
     * Files placed here for every version, like a license file, are taken from this folder.
     */
    @NotNull
    public File getDataDir() {
        return settingsParentDir;
    }

    @NotNull
    public File getInstallDir() {
        return installDir;
    }

    /**
     * The type of usage an installation presets: the first line of the file "usage-type" in the
     * install folder, or null without that file.
     */
    @Nullable
    @SneakyThrows
    public String getUsageType() {
        final File file = new File(installDir, "usage-type");
        if (!file.isFile()) {
            return null;
        }
        final java.util.List<String> lines = java.nio.file.Files.readAllLines(file.toPath());
        return lines.isEmpty() ? null : lines.get(0).trim();
    }

    /**
     * The docs folder of the installation, or null when the installation has none.
     */
    @Nullable
    public File getDocDir() {
        final File dir = new File(installDir, "docs");
        return dir.isDirectory() ? dir : null;
    }

    /**
     * The file monitor writes its trigger files into the settings folder.
     */
    @NotNull
    public File getFileMonitorDir() {
        return settingsDir;
    }

    /**
     * A release build runs from a jar that lies in the installation folder or in its lib folder; a
     * development run is started from the source tree, the working directory.
     */
    @NotNull
    private static File findInstallDir() {
        if (BuildFlags.isReleaseBuild()) {
            final CodeSource source = AppDirs.class.getProtectionDomain().getCodeSource();
            final URL location = source != null ? source.getLocation() : null;
            if (location != null) {
                try {
                    File dir = new File(location.toURI()).getAbsoluteFile().getParentFile();
                    if (dir != null && dir.getName().equals("lib") && dir.getParentFile() != null) {
                        dir = dir.getParentFile();
                    }
                    if (dir != null) {
                        return dir;
                    }
                } catch (URISyntaxException e) {
                    // fall back to the working directory
                } catch (IllegalArgumentException e) {
                    // not a file URL, fall back to the working directory
                }
            }
        }
        return new File(System.getProperty("user.dir")).getAbsoluteFile();
    }
}
