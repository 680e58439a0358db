package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable table row. getPathText and getDate are not stored: both read from the held CommitInfo2
 * on every call, so they follow that object.
 */
final class RepoEntry {

    private final String name;
    private final CommitInfo2 repository;
    private final GitRepository state;
    private final CommitOrder sortKey;

    public RepoEntry(@NotNull String name, @NotNull CommitInfo2 repository, @NotNull GitRepository state, @NotNull CommitOrder sortKey) {
        this.name = name;
        this.repository = repository;
        this.state = state;
        this.sortKey = sortKey;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public String getPathText() {
        return this.repository.getMessage();
    }

    @NotNull
    public CommitInfo2 getRepository() {
        return this.repository;
    }

    @NotNull
    public GitRepository getState() {
        return this.state;
    }

    public Date getDate() {
        return this.repository.getAuthorDate();
    }

    @NotNull
    public CommitOrder getSortKey() {
        return this.sortKey;
    }
}
