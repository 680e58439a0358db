package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a directory tree below a parent node. Its directory and files stay unset until a
 * change is applied to it.
 */
final class DirectoryTreeItem implements DirectoryTreeNode {
    @NotNull
    private final DirectoryTreeNode parent;
    @NotNull
    private final FilePath path;
    @NotNull
    private List children = Collections.EMPTY_LIST;
    @Nullable
    private DirectoryNode directory;
    @NotNull
    private Collection files = Collections.EMPTY_LIST;

    DirectoryTreeItem(@NotNull DirectoryTreeNode parent, @NotNull FilePath path) {
        this.parent = parent;
        this.path = path;
    }

    @NotNull
    public DirectoryTreeNode getParent() {
        return parent;
    }

    @NotNull
    public List getChildren() {
        return children;
    }

    /**
     * The list is copied; later changes to the given list do not reach the node.
     */
    public void setChildren(@NotNull List children) {
        this.children = Collections.unmodifiableList(new ArrayList(children));
    }

    @NotNull
    public FilePath getPath() {
        return path;
    }

    @NotNull
    public String getName() {
        return path.getName();
    }

    public void setDirectory(@NotNull DirectoryNode directory) {
        this.directory = directory;
    }

    public void setFiles(@NotNull Collection files) {
        this.files = Collections.unmodifiableCollection(new ArrayList(files));
    }
}
