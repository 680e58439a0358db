/*
 * Reads git configuration through JGit's SystemReader, in both factory paths with the system
 * config as parent of the user config. loadConfig returns that pair loaded at once, while an
 * instance built by create keeps the user config unloaded and reloads it on each resolveConfigFile
 * call to turn a path-valued setting into a File.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.SystemReader;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the git user configuration with the system configuration as its parent.
 */
public class GitConfigLoader {

    public static GitConfigLoader create(final FS fs) {
        final FileBasedConfig systemConfig = SystemReader.getInstance().openSystemConfig(null, fs);
        final FileBasedConfig userConfig = SystemReader.getInstance().openUserConfig(systemConfig, fs);
        return new GitConfigLoader(userConfig);
    }

    public static FileBasedConfig loadConfig(final FS fs) {
        try {
            final FileBasedConfig systemConfig = SystemReader.getInstance().openSystemConfig(null, fs);
            systemConfig.load();
            final FileBasedConfig userConfig = SystemReader.getInstance().openUserConfig(systemConfig, fs);
            userConfig.load();
            return userConfig;
        } catch (Throwable thrown) {
            // A checked IOException or ConfigInvalidException from loading leaves unchanged
            // through rethrowUnchecked.
            throw rethrowUnchecked(thrown);
        }
    }

    private final FileBasedConfig config;

    private GitConfigLoader(final FileBasedConfig fileBasedConfig) {
        this.config = fileBasedConfig;
    }

    @Nullable
    public File resolveConfigFile(final String section, @Nullable String subsection,
                                  final String name, final File parentDir)  {
        try {
            // A missing user config file gives null without loading anything.
            if (!config.getFile().isFile()) {
                return null;
            }
            try {
                // Reloading on every call picks up edits made to the file since the last lookup.
                config.load();
            } catch (ConfigInvalidException e) {
                throw new IOException(e);
            }
            final String configValue = config.getString(section, subsection, name);
            if (configValue == null) {
                return null;
            } else if (configValue.startsWith("~/")) {
                // Example: "~/ignore" resolves to HOME_DIR/ignore.
                return new File(Paths.HOME_DIR, configValue.substring(2));
            } else if (configValue.startsWith("~") && configValue.contains("/")) {
                // Example: "~other/ign" takes "other" as a user name and resolves to a directory
                // named other beside the home directory, then ign inside it; null when the home
                // directory has no parent.
                final String user = configValue.substring(1, configValue.indexOf("/"));
                final File homeDir = new File(Paths.HOME_DIR).getParentFile();
                if (homeDir == null) {
                    return null;
                }
                return new File(new File(homeDir, user), configValue.substring(configValue.indexOf("/")));
            } else {
                // A value of just "~", or "~name" without a slash, lands here and is treated as a
                // plain relative path.
                final File configFile = new File(configValue);
                if (configFile.isAbsolute()) {
                    return configFile;
                } else {
                    // Relative values are resolved against parentDir, not the process working
                    // directory.
                    return new File(parentDir, configValue);
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Throws checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
