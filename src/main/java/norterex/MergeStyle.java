package norterex;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/**
 * How merges from one view of the merge view into another are painted: the two views, the merge
 * information of the side, the segment of a block on either view and the colors of a state.
 */
abstract class MergeStyle {
	@NotNull
	private final String name;

	protected MergeStyle(@NotNull String name) {
		this.name = name;
	}

	protected abstract NavigableView getSourceView();

	protected abstract NavigableView getTargetView();

	protected abstract StyleSource getMergeInfo();

	/**
	 * The segment of the block on the source view.
	 */
	protected abstract DiffBlock getSegment(DiffBlock block);

	/**
	 * The segment of the block on the target view.
	 */
	protected abstract DiffBlock getTargetSegment(DiffBlock block);

	protected abstract Color getMergeBackground(ToggleState state);

	protected abstract Color getMergeColor(ToggleState state);
}
