package norterex;

/**
 * Services the log controller uses; repository info comes from RepositoryInfoProvider.
 */
public interface LogServices extends RepositoryInfoProvider, RepositoryViewModel {
    public RepositoryList getRepositories();

    public RepositoryFilter getSettings();

    /**
     * Gets the shared commit data cache.
     *
     * @return cache
     */
    public CommitDataCache getCommitCache();

    public DetailsSettings getRepository();

    public FileCompareTask getPreferences();
}
