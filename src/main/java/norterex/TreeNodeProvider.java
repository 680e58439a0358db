/*
 * Lets tree synchronization work on ValueNode wrappers. It lists the children of a node's value
 * through NodeAccessor, wraps new values in ValueNodes labelled by labelProvider, swaps values in
 * place, and orders a node against a raw value by normalized labels. TreeTableController builds a
 * new one for each call to TreeUpdater.synchronizeWithLevel. Every TreeNode2 passed in must be a
 * ValueNode, or the casts throw ClassCastException.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TreeNodeProvider implements NodeMatcher {
	private final NodeAccessor nodeAccessor;
	private final LabelProvider labelProvider;
	public TreeNodeProvider(@NotNull NodeAccessor nodeAccessor, @NotNull LabelProvider labelProvider) {
		if (nodeAccessor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (labelProvider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.nodeAccessor = nodeAccessor;
		this.labelProvider = labelProvider;
	}

	/**
	 * Asks nodeAccessor for the children of the wrapped value, not of the node itself, and turns a
	 * null list into an IllegalStateException.
	 */
	public List childrenOf(@NotNull TreeNode2 node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ValueNode valueNode = (ValueNode) node;
		Object value = valueNode.getValue();
		List list = nodeAccessor.getChildren(value);
		if (list == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}

		return list;

	}


	/**
	 * New nodes share this provider's labelProvider, so their toString gives the same label that
	 * compareNodes uses before normalizing.
	 */
	@NotNull
	public TreeNode2 createNode(@NotNull Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ValueNode v = new ValueNode(obj, labelProvider);
		if (v == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}

		return v;
	}


	/**
	 * Updates the existing node in place instead of replacing it, and returns true on every call.
	 */
	public boolean setNodeValue(@NotNull TreeNode2 node, @NotNull Object value) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		if (value == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		ValueNode v = (ValueNode) node;
		v.setValue(value);
		return true;

	}

	/**
	 * Both sides are labelled by the same labelProvider and passed through StringUtils.normalize
	 * before compareKeys. Ordering therefore depends only on the normalized labels, and the sign
	 * follows compareKeys with the node's key as the first argument.
	 */
	public int compareNodes(@NotNull TreeNode2 node, @NotNull Object object) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (object == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		ValueNode v = (ValueNode) node;
		Object nodeValue = v.getValue();
		String nodeLabel = labelProvider.getLabel(nodeValue);
		String nodeKey = StringUtils.normalize(nodeLabel);
		String objectLabel = labelProvider.getLabel(object);
		String objectKey = StringUtils.normalize(objectLabel);

		return nodeAccessor.compareKeys(nodeKey, objectKey);
	}
}
