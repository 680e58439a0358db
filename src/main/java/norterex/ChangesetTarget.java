package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the repository record a refresh produced.
 */
public interface ChangesetTarget {

    void accept(@NotNull RepositoryRecord record);
}
