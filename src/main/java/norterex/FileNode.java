/*
 * Immutable pair of a File and a TreeNode, both set once and returned as given.
 */
package norterex;

import java.io.File;

public class FileNode {
    private final File file;
    private final TreeNode node;

    public FileNode(File file, TreeNode node) {
        this.file = file;
        this.node = node;
    }

    public File getFile() {
        return this.file;
    }

    public TreeNode getNode() {
        return this.node;
    }
}
