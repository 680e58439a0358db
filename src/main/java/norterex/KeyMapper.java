package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives a tree node a key that stays the same when the node is rebuilt, so its expansion can be
 * restored after a merge.
 */
public interface KeyMapper {

    /**
     * Null when the node has no key; such nodes are not re-expanded.
     */
    @Nullable
    Object getKey(@NotNull TreeNode2 node);
}
