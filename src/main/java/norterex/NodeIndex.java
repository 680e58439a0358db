package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Told which tree node stands for which input while children are merged: new nodes are put under
 * their input, removed nodes are dropped.
 */
public interface NodeIndex {

    void put(@NotNull Object input, @NotNull TreeNode2 node);

    void removeNode(@NotNull TreeNode2 node);
}
