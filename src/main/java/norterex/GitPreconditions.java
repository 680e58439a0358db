package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What must hold before git commands can run: the git executable is configured and reports its
 * version.
 */
final class GitPreconditions {

    private GitPreconditions() {
    }

    /**
     * The monitor is that of the command that triggered the check; it may be null.
     */
    public static void check(@NotNull GitClient git, @Nullable ProgressMonitor monitor) throws BaseAppException {
        if (!git.isConfigured()) {
            throw ExecutableException.missing();
        }
        if (!git.isAvailable()) {
            throw new ExecutableException("The Git executable '" + git.getDescription() + "' does not exist.");
        }
        if (git.getVersion() == null) {
            throw new ExecutableException("The Git executable '" + git.getDescription() + "' did not report its version.");
        }
    }
}
