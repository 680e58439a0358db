package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Lets a NodeViewProvider serve as the NodeViewOps of a tree table; the provider gets the values of
 * the nodes (ValueNode). The styled texts are only written while the check reports enabled.
 */
final class NodeViewAdapter implements NodeViewOps {
	private final NodeViewProvider provider;
	private final EnabledCheck enabledCheck;

	NodeViewAdapter(@NotNull NodeViewProvider provider, @NotNull EnabledCheck enabledCheck) {
		if (provider == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (enabledCheck == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.provider = provider;
		this.enabledCheck = enabledCheck;
	}

	public ItemDecorations createItem(TreeNode2 node, boolean expanded, boolean first) {
		return provider.createNodeView(((ValueNode)node).getValue(), expanded, first);
	}

	public void applyItemState(TreeNode2 node, boolean expanded, StyledTextAppender stream) {
		if (enabledCheck.isEnabled()) {
			provider.updateNode(((ValueNode)node).getValue(), expanded, stream);
		}
	}

	public void updateItem(TreeNode2 node, StyledTextAppender stream) {
		if (enabledCheck.isEnabled()) {
			provider.refreshNode(((ValueNode)node).getValue(), stream);
		}
	}
}
