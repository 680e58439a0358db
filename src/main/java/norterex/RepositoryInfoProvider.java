package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Looks up the information of a repository by its root.
 */
public interface RepositoryInfoProvider {

    @NotNull
    RepositoryInfo getRepositoryInfo(@NotNull RepositoryPath root);
}
