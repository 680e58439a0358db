/*
 * Builds a page with a navigation tree beside a content panel. Subclasses add controls in
 * createContent through addNode, addSubcategory or addNodeFrom. Each control becomes a TreeNode
 * under the root or under a given parent. A control-to-node map lets a click in the content panel
 * select the matching node. Selecting a node in the tree shows its control and title. The caller
 * shares the one-element selectedId array: onResize stores the selected title there, and addNode
 * uses it to pick the node selected first.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.core.runtime.Assert;

public abstract class ListPage extends Page {
    /**
     * Filled by createNode; ControlHandler looks nodes up here by control.
     */
    final Map pagesByControl = new HashMap();
    private final TreeNode rootNode = new TreeNode(null, "root");
    /**
     * A one-element holder owned by the caller; the constructor asserts the length is 1.
     */
    private final String[] selectedId;
    ObjectTree tree;
    private ContentPanel content;
    private Label titleLabel;
    /**
     * The selection chosen while content is added. createControl applies it once the widgets exist
     * and then clears it.
     */
    private TreeNode selectedNode;
    
    protected abstract void createContent(final Composite p0);
    
    protected ListPage(final int size, final String[] selectedId, final ProgressMonitor monitor) {
        super(size, monitor);
        if (selectedId == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        Assert.isTrue(selectedId.length == 1);
        this.selectedId = selectedId;
    }
    
    @Override
    protected Control createControl(final Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Composite composite = WidgetFactory.createComposite(parent);
        (this.tree = new ObjectTree(composite, true, null)).setWrapInput(false);
        this.tree.setInput(this.rootNode);
        this.content = new ContentPanel(composite);
        // createContent must run after the content panel exists and before expandTo, so the tree
        // is expanded with all its nodes present.
        this.createContent(this.content);
        this.tree.expandTo(this.rootNode, true);
        Layouts.fixSize(this.tree.getControl());
        this.tree.addSelectionListener(new SelectionHandler(this));
        (this.titleLabel = WidgetFactory.createLabel("Page title", composite)).setFont(SwtThread.getResources().getTitleFont());
        this.content.addControlSelectionListener(new ControlHandler(this));
        // Selection waits until the title label and listeners exist, because selectNode writes the
        // label text.
        if (this.selectedNode != null) {
            this.selectNode(this.selectedNode);
            this.selectedNode = null;
        }
        final GridBuilder layout = new GridBuilder(composite);
        layout.addPreferredColumn();
        layout.addGapColumn();
        layout.addFillColumn();
        layout.addPreferredRow();
        layout.addFixedRow(6);
        layout.addFillRow();
        layout.placeSpanning(this.tree.getControl(), 0, 0, 3, 1);
        layout.place(this.titleLabel, 0, 2);
        layout.place(this.content, 2, 2);
        if (composite == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return composite;
    }
    
    @Override
    protected void disposePages() {
        // Disposes every control the subclasses placed in the content panel.
        ControlFinder.dispose(this.content.getChildren());
    }
    
    @Override
    protected void onResize(final int pageIndex) {
        // Saving the selected title lets a later addNode with the same title select that node
        // again.
        final TreeNode single = (TreeNode) this.tree.getSingleSelection();
        if (single != null) {
            this.selectedId[0] = single.getTitle();
        }
        super.onResize(pageIndex);
    }
    
    protected final TreeNode addNode(final Control control, final String title, TreeNode parent) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (title == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final TreeNode node = this.createNode(control, title, parent);
        // The first node added is the default. A later node whose title equals selectedId[0]
        // replaces it; with a stored "Fonts", that node wins even if it is added third. If titles
        // repeat, the last match wins.
        if (this.selectedNode == null) {
            this.selectedNode = node;
        }
        if (this.selectedId[0] != null && ObjectUtils.areEqual((Object) this.selectedId[0], (Object) node.getTitle())) {
            this.selectedNode = node;
        }
        if (node == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return node;
    }
    
    protected final TreeNode addSubcategory(final String title, final TreeNode parent) {
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Composite composite = WidgetFactory.createComposite(this.content);
        // A subcategory shows only a hint label. It goes through createNode directly, so it never
        // becomes the default selection the way addNode nodes can.
        final Control label = LabelFactory2.createPlainLabel("Please select a subcategory.", SwtThread.getResources().getHintFont(), composite);
        final GridBuilder layout = new GridBuilder(composite);
        layout.addFillColumn();
        layout.addPreferredRow();
        layout.place(label, 0, 0);
        final TreeNode node = this.createNode(composite, title, parent);
        if (node == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return node;
    }
    
    protected final TreeNode addNodeFrom(final ControlFactory factory, final TreeNode parent, final Composite parentComposite) {
        if (factory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parentComposite == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        final TreeNode node = this.addNode(factory.createControl(parentComposite), factory.getTitle(), parent);
        if (node == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return node;
    }
    
    protected final void selectNode(final TreeNode node) {
        // Nodes without a control, such as the root, are ignored.
        final Control control = node.control;
        if (control == null) {
            return;
        }
        // When called from the tree's own selection handler, the node is already selected, so the
        // tree is left untouched.
        if (this.tree.getSingleSelection() != node) {
            this.tree.selectNode(node);
        }
        this.content.show(control);
        this.titleLabel.setText(node.getTitle());
    }
    
    private TreeNode createNode(final Control control, final String title, TreeNode parent) {
        final TreeNode newNode = new TreeNode(control, title);
        if (parent == null) {
            // A null parent puts the node at the top level, under the hidden root.
            parent = this.rootNode;
        }
        parent.addChild(newNode);
        // The mapping lets ControlHandler turn a content click into a node. A control registered
        // twice maps to the later node.
        this.pagesByControl.put(control, newNode);
        return newNode;
    }
    
    private void selectNodeSafely(final TreeNode node) {
        if (node == null) {
            return;
        }
        this.selectNode(node);
    }
    
    /**
     * A static bridge that lets SelectionHandler reach the private null-tolerant select, so an
     * empty tree selection is ignored.
     */
    static void selectNodeOf(final ListPage page, final TreeNode node) {
        page.selectNodeSafely(node);
    }
}
