/*
 * Tree selection listener that ignores the node collection it is given and shows the tree's single
 * selection on its page; a null selection is ignored.
 */
package norterex;

import java.util.Collection;

class SelectionHandler implements NodesConsumer {
    final ListPage page;
    
    SelectionHandler(final ListPage page) {
        this.page = page;
    }
    
    public void accept(final Collection nodes) {
        if (nodes == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        ListPage.selectNodeOf(this.page, (TreeNode) this.page.tree.getSingleSelection());
    }
}
