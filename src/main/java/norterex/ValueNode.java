/*
 * Tree node holding one mutable value that is never null. Its text is the labelProvider label of
 * the current value, computed on every toString, so setValue changes the shown text without a new
 * node. The controller and TreeNodeProvider read and swap values through getValue and setValue.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ValueNode extends TreeNode2 {
	private final LabelProvider labelProvider;
	private Object value;





	public ValueNode(@NotNull Object object, @NotNull LabelProvider labelProvider) {
		super();
		if (object == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (labelProvider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		value = object;
		this.labelProvider = labelProvider;
	}

	@Override
	public String toString() {
		return labelProvider.getLabel(value);
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Replaces the value in place; null is rejected, so toString always has a value to label.
	 */
	public void setValue(@NotNull Object object) {
		if (object == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			value = object;
			return;
		}
	}
}
