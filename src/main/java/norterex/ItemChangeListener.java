package norterex;

/**
 * Told when an item is inserted into or removed from an ObjectTree; listeners are called in
 * registration order.
 */
interface ItemChangeListener {

  public void nodeInserted( TreeNode2 node );

  public void nodeRemoved( TreeNode2 node );
}
