/*
 * Tree node pairing an optional content control with a title, which is also its display string.
 */
package norterex;

import org.eclipse.swt.widgets.Control;

public final class TreeNode extends TreeNode2 {
    /**
     * Null for the root node; ListPage.selectNode skips nodes without a control.
     */
    final Control control;
    private final String title;
    
    TreeNode(final Control control, final String title) {
        this.control = control;
        this.title = title;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    @Override
    public String toString() {
        return this.title;
    }
}
