package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tells TreeUpdater how the input values of a tree map to its nodes: which values lie below a
 * node, how a value is ordered against an existing node, and how nodes are created and updated.
 */
public interface NodeMatcher {

    /**
     * The input values of the node's children, sorted the way compareNodes orders them.
     */
    @NotNull
    List childrenOf(@NotNull TreeNode2 node);

    @NotNull
    TreeNode2 createNode(@NotNull Object value);

    /**
     * Puts the value into the matching existing node; true when the node changed.
     */
    boolean setNodeValue(@NotNull TreeNode2 node, @NotNull Object value);

    /**
     * Zero when the node stands for the value; otherwise the sign tells which comes first.
     */
    int compareNodes(@NotNull TreeNode2 node, @NotNull Object value);
}
