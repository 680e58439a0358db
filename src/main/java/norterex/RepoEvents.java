package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The outgoing commit logs of the repositories. The version grows with every change, and the
 * listeners are told after each one.
 */
public interface RepoEvents {

    void addListener(@NotNull Listener2 listener);

    long getVersion();

    /**
     * Null when no log is known for the repository.
     */
    @Nullable
    CommitLog getLog(@NotNull GitRepository repository);
}
