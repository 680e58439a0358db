package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A repository in the project tree.
 */
public interface RepositoryEntry {

    Object getRepository();

    /**
     * The repository's last known state.
     */
    @NotNull
    RepoInfo getState();

    Object getSortKey();

    Object getWorkingCopy();
}
