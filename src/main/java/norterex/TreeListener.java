/*
 * Callbacks a root node sends for insertions, removals and updates anywhere in its tree.
 */
package norterex;

interface TreeListener {

  public void nodeInserted( TreeNode2 node, int index );

  public void nodeRemoved( TreeNode2 node );

  public void nodeUpdated( TreeNode2 node );
}
