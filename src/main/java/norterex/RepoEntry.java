/*
 * Immutable row of a repository list holding a display name, the commit and repository it refers
 * to, and a sort key. Its text and date come from the commit: getPathText returns the commit
 * message and getDate the author date.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class RepoEntry {

    private final String name;
    private final CommitInfo2 commit;
    private final GitRepository repository;
    private final CommitOrder sortKey;

    public RepoEntry(@NotNull String name, @NotNull CommitInfo2 commit, @NotNull GitRepository repository, @NotNull CommitOrder sortKey) {
        this.name = name;
        this.commit = commit;
        this.repository = repository;
        this.sortKey = sortKey;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public String getPathText() {
        return this.commit.getMessage();
    }

    @NotNull
    public CommitInfo2 getCommit() {
        return this.commit;
    }

    @NotNull
    public GitRepository getRepository() {
        return this.repository;
    }

    public Date getDate() {
        return this.commit.getAuthorDate();
    }

    @NotNull
    public CommitOrder getSortKey() {
        return this.sortKey;
    }
}
