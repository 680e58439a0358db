package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The status of a repository root: the root node, the changed files below it and the nodes of
 * nested roots.
 */
public class ComputedStatus {
    @NotNull
    private final FileStatusNode root;
    @NotNull
    private final List files;
    @NotNull
    private final List nodes;

    public ComputedStatus(@NotNull FileStatusNode root, @NotNull List files, @NotNull List nodes) {
        this.root = root;
        this.files = files;
        this.nodes = nodes;
    }

    @NotNull
    public FileStatusNode getRoot() {
        return root;
    }

    @NotNull
    public List getFiles() {
        return files;
    }

    @NotNull
    public List getNodes() {
        return nodes;
    }
}
