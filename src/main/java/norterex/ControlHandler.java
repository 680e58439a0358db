package norterex;

import org.eclipse.swt.widgets.Control;

class ControlHandler implements ControlSelectionListener {
    final ListPage page;
    
    ControlHandler(final ListPage page) {
        this.page = page;
    }
    
    public void onControlSelected(final Control control) {
        // Every control in the content panel was registered in createNode. An unknown control
        // fails Assertions.notNull.
        final TreeNode node = (TreeNode) Assertions.notNull((Object) ((ListPage) this.page).pagesByControl.get(control));
        this.page.tree.selectNode(node);
    }
}
