/*
 * Merge style "merge-right", with the center view as source and the right view as target. Add and
 * remove colors are swapped relative to LeftMergeStyle. It maps a segment to its three-way block
 * and a block to its right segment.
 */
package norterex;

import org.eclipse.swt.graphics.Color;

class RightMergeStyle extends MergeStyle {
	final MergeView owner;
	
	RightMergeStyle(MergeView owner) {
		super("merge-right");
		
		this.owner = owner;
	}

	/**
	 * The order added, removed, changed, conflict decides a side with several flags. Added takes
	 * the remove color and removed takes the add color. A side with none of these flags throws
	 * SwtFailure, and a missing color throws IllegalStateException.
	 */
	protected Color getRightMergeColor(MergeSide side) {
		if (side == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Color color;
		if (side.isAdded()) {
			color = owner.colors.getRemoveColor();
			if (color != null) {
				return color;
			}
		} else if (side.isRemoved()) {
			color = owner.colors.getAddColor();
			if (color != null) {
				return color;
			}
		} else if (side.isChanged()) {
			color = owner.colors.getChangeColor();
			if (color != null) {
				return color;
			}
		} else {
			if (!side.isConflict()) {
				throw new SwtFailure();
			}
			color = owner.colors.getConflictColor();
			if (color != null) {
				return color;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Same order, swap and failures as getRightMergeColor, but it returns backgrounds.
	 */
	protected Color getRightMergeBackground(MergeSide side) {
		if (side == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Color color;
		if (side.isAdded()) {
			color = owner.colors.getRemoveBackground();
			if (color != null) {
				return color;
			}
		} else if (side.isRemoved()) {
			color = owner.colors.getAddBackground();
			if (color != null) {
				return color;
			}
		} else if (side.isChanged()) {
			color = owner.colors.getChangeBackground();
			if (color != null) {
				return color;
			}
		} else {
			if (!side.isConflict()) {
				throw new SwtFailure();
			}
			color = owner.colors.getConflictBackground();
			if (color != null) {
				return color;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	protected NavigableView getSourceView() {
		NavigableView view = owner.centerView;
		if (view == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return view;
	}

	@Override
	protected NavigableView getTargetView() {
		NavigableView view = owner.rightView;
		if (view == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return view;
	}

	@Override
	protected StyleSource getMergeInfo() {
		return owner.rightStyle;
	}

	/**
	 * The direction is reversed from LeftMergeStyle: the argument must be a DiffSegment, and its
	 * owning three-way block is returned.
	 */
	protected DiffBlock getSegment(DiffBlock block) {
		if (block == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ThreeWayDiffBlock threeWayBlock = ((DiffSegment) block).getBlock();
		if (threeWayBlock == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return threeWayBlock;
	}

	/**
	 * The argument must be a ThreeWayDiffBlock, or the cast fails; its right segment is returned.
	 */
	protected DiffBlock getTargetSegment(DiffBlock block) {
		if (block == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		DiffSegment segment = ((ThreeWayDiffBlock) block).getRightSegment();
		if (segment == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return segment;
	}

	@Override
	protected Color getMergeBackground(ToggleState state) {
		// The state must be a MergeSide, or the cast throws.
		return getRightMergeBackground((MergeSide) state);
	}

	@Override
	protected Color getMergeColor(ToggleState state) {
		return getRightMergeColor((MergeSide) state);
	}
}
