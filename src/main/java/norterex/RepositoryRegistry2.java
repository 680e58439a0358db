/*
 * Declares the registry actions that FallbackRepositoryRegistry wraps: adding, loading, opening,
 * removing, closing, cloning and saving repositories. Every method declares GitException, exactly
 * the exception that wrapper retries on, so any failure reported this way lets it try the
 * fallback.
 */
package norterex;

public interface RepositoryRegistry2 {
    void addRepository(FilePath entry, CommandLog log) throws GitException;

    void addRepositoryWithConfig(FilePath entry, ResourceLocation path, CommandLog log) throws GitException;

    void loadRepositories(CommandLog log) throws GitException;

    void openRepository(FilePath entry, boolean fetch, boolean tag, CommandLog log, ProgressReporter progress) throws GitException;

    void removeRepository(FilePath entry, ResourceLocation path, CommandLog log) throws GitException;

    void closeRepository(FilePath entry, CommandLog log) throws GitException;

    void cloneRepository(FilePath path, CommandLog log, ProgressReporter progress) throws GitException;

    void saveRepositories(CommandLog log) throws GitException;
}
