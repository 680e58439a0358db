package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Prepares a repository for a rebase before the user is asked to confirm it.
 */
public interface RebaseHelper {

    @NotNull
    RebasePreparation prepare(@NotNull RepositoryPath repository);
}
