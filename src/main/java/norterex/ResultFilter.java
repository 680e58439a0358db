package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the nodes of a working-copy status, keyed by their path.
 */
public interface ResultFilter {
    /**
     * @return the node held for path, or null if there is none
     */
    @Nullable
    FileStatusNode get(@NotNull FilePath path, boolean flag);

    /**
     * Adds or replaces the node for its path. root is the changeset of a root node, else null.
     */
    void add(@NotNull FileStatusNode node, boolean isRoot, @Nullable Changeset root);
}
