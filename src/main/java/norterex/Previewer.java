/*
 * Holds the two views, the two contents and the merge result handler of one path's compare
 * preview, all fixed when create builds it.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The compare preview of one path: a view and the contents for each of its two sides.
 */
public final class Previewer {

	/**
	 * This is the only way to build a Previewer, since the constructor is private; it hands the
	 * views, contents and handler on to that constructor.
	 */
	@NotNull
	public static Previewer create(@NotNull Identifiable leftView, @NotNull Identifiable rightView, @NotNull BinaryContent left, @NotNull BinaryContent right, @NotNull MergeResultHandler options, @NotNull CancelCheck cancelCheck) {
		return new Previewer(leftView, rightView, left, right, options);
	}

	private final Identifiable leftView;
	private final Identifiable rightView;
	private final BinaryContent left;
	private final BinaryContent right;
	private final MergeResultHandler options;

	private Previewer(Identifiable leftView, Identifiable rightView, BinaryContent left, BinaryContent right, MergeResultHandler options) {
		this.leftView = leftView;
		this.rightView = rightView;
		this.left = left;
		this.right = right;
		this.options = options;
	}
}
