/*
 * Adds a search popup to an object tree, scanning its nodes in pre-order and selecting the first
 * match. Node positions come from collectNodes, which rebuilds the list on every call. Enabled
 * changes on the tree hide the popup.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SearchableTree extends SearchPopup {
  private final ObjectTree tree;
  private final BasicComponentFactory factory;

  public static void attach(@NotNull ObjectTree tree, @NotNull BasicComponentFactory factory) {
    new SearchableTree(tree, factory);
  }

  private SearchableTree(@NotNull ObjectTree tree, @NotNull BasicComponentFactory factory) {
    super(tree.getControl());

    this.tree = tree;
    this.factory = factory;

    tree.addEnabledListener(new TreeChangeListener(this));
  }

  @Override
  protected int getItemCount() {
    // The position of the single selected node in the collected list; no selection, or a node
    // missing from the list, gives 0.
    TreeNode2 node = tree.getSingleSelection();
    return node == null ? 0 : Math.max(0, collectNodes().indexOf(node));
  }

  @Override
  protected boolean search(@NotNull String filter, int index, int delta) {
    FilterPattern pattern = factory.find(filter);
    List nodes = collectNodes();
    int size = nodes.size();
    int nextIndex = wrapIndex(index + delta, size);

    // Goes around the list at most once, starting from index plus delta.
    for (int k = 0; k < size; ++k) {
      TreeNode2 child = (TreeNode2) nodes.get(nextIndex);
      if (factory.matches(pattern, child)) {
        tree.selectNode(child);
        return true;
      }

      nextIndex = wrapIndex(nextIndex + delta, size);
    }

    return false;
  }

  /**
   * For a root with children A (which has child A1) and B, this gives [A, A1, B], or [root, A, A1,
   * B] when the input is flat.
   */
  private @NotNull List collectNodes() {
    List nodes = new ArrayList();
    TreeNode2 root = tree.getInputItem();

    if (tree.isFlatInput()) {
      nodes.add(root);
    }

    collectDescendants(root, nodes);
    return nodes;
  }

  private void collectDescendants(@NotNull TreeNode2 node, @NotNull List nodes) {
    List children = node.getChildren();
    Iterator cursor = children.iterator();

    while (cursor.hasNext()) {
      TreeNode2 child = (TreeNode2) cursor.next();
      nodes.add(child);
      collectDescendants(child, nodes);
    }
  }
}
