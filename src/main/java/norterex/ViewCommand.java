/*
 * An action named Collapse that is applicable only while the tree of the resource set has a
 * selection, and that collapses the selected node.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Collapses the directory selected in the directory tree.
 */
final class ViewCommand extends ActionBase<BindableValue> {
	private final ResourceSet resources;

	ViewCommand(@NotNull BindableValue value, @NotNull ResourceSet resources) {
		super(value);
		this.resources = resources;
		setName("Collapse");
		// Comes after resources is set, because isApplicable reads that field.
		value.addAndRun(this);
	}

	@Override
	protected boolean isApplicable(@NotNull BindableValue value) {
		return resources.getTree().hasSelection();
	}

	@Override
	protected void execute(@NotNull BindableValue value) {
		TreeTableController tree = resources.getTree();
		tree.collapseNode(tree.getSelectedNode());
	}
}
