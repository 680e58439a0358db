package norterex;

/**
 * A node of the stored project tree. A node outside the tree has neither a tree nor a parent.
 */
public interface TreeNode3 {

  /**
   * The tree this node belongs to, or null.
   */
  ProjectTree getTree();

  TreeNode3 asTreeNode();

  /**
   * The top-level node this node is held by, or null.
   */
  ProjectRoot getParentNode();

  String getName();
}
