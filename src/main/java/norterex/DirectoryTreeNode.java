package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a directory tree: the directory at its path below the root, the directory's files and
 * the nodes of its subdirectories.
 */
public interface DirectoryTreeNode {

    /**
     * Null for the root.
     */
    @Nullable
    DirectoryTreeNode getParent();

    @NotNull
    List getChildren();

    void setChildren(@NotNull List children);

    @Nullable
    FilePath getPath();

    @NotNull
    String getName();

    void setDirectory(@NotNull DirectoryNode directory);

    void setFiles(@NotNull Collection files);

    /**
     * Adds a new node for the path as the last child of parent.
     */
    @NotNull
    static DirectoryTreeNode createChild(@NotNull DirectoryTreeNode parent, @NotNull FilePath path) {
        final DirectoryTreeItem child = new DirectoryTreeItem(parent, path);
        final List children = new java.util.ArrayList(parent.getChildren());
        children.add(child);
        parent.setChildren(children);
        return child;
    }
}
