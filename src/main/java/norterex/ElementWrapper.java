/*
 * Boxes one TreeNode2 so that TreeContentProvider shows it as the only root.
 */
package norterex;

class ElementWrapper {
	final TreeNode2 node;

	ElementWrapper(TreeNode2 node) {
		this.node = node;
	}
}
