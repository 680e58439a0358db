/*
 * Bundles the repository access, settings, workspace details, shell source and column context
 * handed to pickers and their columns; lookup fetches named table settings from the repository
 * access.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RepoContext2 {
    private final RepositoryAccess repository;

    private final RepoContextFactory settings;

    private final DetailsSettings workspace;

    private final ShellSource credentials;

    private final ColumnContext services;

    /**
     * settings2 is stored as workspace and serviceClient as services; getServices feeds the date
     * columns.
     */
    public RepoContext2(RepositoryAccess repository, RepoContextFactory settings, DetailsSettings settings2, ShellSource credentials, ColumnContext serviceClient) {
        this.repository = repository;
        this.settings = settings;
        this.workspace = settings2;
        this.credentials = credentials;
        this.services = serviceClient;
    }

    @NotNull
    public TableSettings lookup(@NotNull String qualifiedName) {
        // Pickers pass their own key here, for example hg.switch.
        return this.repository.getChild(qualifiedName);
    }

    public RepoContextFactory getSettings() {
        return this.settings;
    }

    public DetailsSettings getWorkspace() {
        return this.workspace;
    }

    public ShellSource getCredentials() {
        return this.credentials;
    }

    public ColumnContext getServices() {
        return this.services;
    }
}
