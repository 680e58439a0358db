/*
 * WorkspaceFactory that opens each LocalRepository from an admin directory and one fixed root
 * directory, passing itself in as the factory. close hands the repository to closeRepository.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class FileWorkspaceFactory implements WorkspaceFactory {
    /**
     * The same root directory is shared by every repository this factory opens.
     */
    private final File rootDir;

    public FileWorkspaceFactory(File rootDir) {
        this.rootDir = rootDir;
    }

    @NotNull
    public LocalRepository open(@NotNull File adminDir) {
        LocalRepository repo = new LocalRepository(adminDir, this, this.rootDir);

        return repo;
    }

    public void close(@NotNull LocalRepository repo) {
        repo.closeRepository();
    }
}
