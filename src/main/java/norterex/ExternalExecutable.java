package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An external command line program such as git or hg. The executable file may be unset; the
 * preferences give the executor the processes are run with.
 */
public abstract class ExternalExecutable {
    @Nullable
    private final File executable;
    @NotNull
    private final DetailsSettings preferences;

    protected ExternalExecutable(@Nullable File executable, @NotNull DetailsSettings preferences) {
        this.executable = executable;
        this.preferences = preferences;
    }

    /**
     * The version reported by the executable, or null when its output shows none.
     */
    @Nullable
    protected abstract String detectVersion();

    @Nullable
    public String getVersion() {
        return detectVersion();
    }

    @Nullable
    public File getExecutable() {
        return executable;
    }

    @NotNull
    public DetailsSettings getPreferences() {
        return preferences;
    }

    public boolean isConfigured() {
        return executable != null;
    }

    /**
     * Whether the executable is set and exists as a file.
     */
    public boolean isAvailable() {
        return executable != null && executable.isFile();
    }

    @NotNull
    public String getDescription() {
        return executable != null ? executable.getAbsolutePath() : "not configured";
    }
}
