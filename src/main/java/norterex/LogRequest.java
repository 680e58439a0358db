package norterex;

/**
 * Holds the information necessary to create a log window.
 */
public final class LogRequest {
    private final FileSource repository;
    private final boolean hasFilters;

    /**
     * The filters flag is taken from the node's model config.
     */
    public static LogRequest forRequest(RepositoryNode request) {
        return create(request, request.getModel().getConfig());
    }

    public static LogRequest create(FileSource repository, RepositoryConfig config) {
        // True only if the config is non-null and has at least one filter; a null config means no
        // filters.
        return new LogRequest(repository, (config != null) && (config.getRemotes().size() > 0));
    }

    private LogRequest(FileSource repository, boolean hasFilters) {
        this.repository = repository;
        this.hasFilters = hasFilters;
    }

    /**
     * Gets the repository to show.
     *
     * @return repository
     */
    public FileSource getRepository() {
        return repository;
    }

    /**
     * Determines if the repository setup has filters.
     *
     * @return <code>true</code> if filters are set up, else <code>false</code>
     */
    public boolean hasFilters() {
        return hasFilters;
    }
}
