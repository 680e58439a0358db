package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The directory tree node of one repository root.
 */
public interface RootNode extends DirectoryTreeNode {
    @NotNull
    RepositoryModel getRepository();
}
