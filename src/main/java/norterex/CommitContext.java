package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A repository together with a path inside it, as a log window is opened for.
 */
public final class CommitContext {

    @NotNull
    private final RepositoryPath repository;
    @NotNull
    private final FilePath path;

    public CommitContext(@NotNull RepositoryPath repository, @NotNull FilePath path) {
        this.repository = repository;
        this.path = path;
    }

    @NotNull
    public RepositoryPath getRepository() {
        return repository;
    }

    @NotNull
    public FilePath getPath() {
        return path;
    }

    /**
     * The repository's root directory.
     */
    @NotNull
    public File getRootDirectory() {
        return repository.getDirectory();
    }
}
