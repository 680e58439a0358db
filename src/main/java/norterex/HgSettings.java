/*
 * Bundles the executable, a work directory and the RepoManager that RepoContext uses; the work
 * directory becomes HgCommands' temporary directory for commit message files.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class HgSettings {
    private final HgExecutable executable;
    private final File workDir;
    private final RepoManager repoFactory;

    public HgSettings(@NotNull HgExecutable executable, @NotNull File workDir, @NotNull RepoManager repoFactory) {
        this.executable = executable;
        this.workDir = workDir;
        this.repoFactory = repoFactory;
    }

    @NotNull
    public HgExecutable getExecutable() {
        return executable;
    }

    public File getWorkDir() {
        return workDir;
    }

    public RepoManager getRepoFactory() {
        return repoFactory;
    }
}
