package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the remote candidates collected by a fetch task, together with the candidate of the
 * current branch, if there is one.
 */
public interface FetchOptions {
    void update(@NotNull List candidates, @Nullable CandidateRemote current);
}
