/*
 * A tree action that applies only to nodes that the base class accepts and that carry changeset
 * info. It describes such a node by its changeset label text. isApplicable and acceptsItem both
 * route through isSelectable, and removeItem calls the base class's show for the node.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

final class TreeSelectionFilter extends AbstractMessageAction {
    TreeSelectionFilter(TreeNode node, Display display) {
        super(node, display);
    }

    protected boolean isSelectable(TreeNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Calls super.isApplicable explicitly, because calling the overridden isApplicable here
        // would recurse back into isSelectable.
        if (!super.isApplicable(node)) {
            return false;
        }
        return node.getChangesetInfo() != null;
    }

    @Override
    protected String describe(TreeNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return ((ChangesetInfo2) Assertions.require(node.getChangesetInfo())).getLabel().getText();
    }

    @Override
    protected boolean isApplicable(BaseNode node) {
        return isSelectable((TreeNode) node);
    }

    @Override
    protected void removeItem(Object obj) {
        super.show((TreeNode) obj);
    }

    @Override
    protected boolean acceptsItem(Object obj) {
        return isSelectable((TreeNode) obj);
    }
}
