/*
 * Merge style "left-merge", with the left view as source and the center view as target. It maps
 * each side kind to the matching palette color of the merge view, and converts between a three-way
 * block and its left segment.
 */
package norterex;

import org.eclipse.swt.graphics.Color;

class LeftMergeStyle extends MergeStyle {
	final MergeView owner;
	
	LeftMergeStyle(MergeView owner) {
		super("left-merge");
		
		this.owner = owner;
	}

	/**
	 * Checks added, removed, changed and conflict in that order, so the first flag a side reports
	 * decides the result. Added uses the add color and removed the remove color, the reverse of
	 * RightMergeStyle. A side with none of these flags throws SwtFailure, and a null palette color
	 * throws IllegalStateException.
	 */
	protected Color getLeftMergeColor(MergeSide side) {
		if (side == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Color color;
		if (side.isAdded()) {
			color = owner.colors.getAddColor();
			if (color != null) {
				return color;
			}
		} else if (side.isRemoved()) {
			color = owner.colors.getRemoveColor();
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
	 * Same dispatch order and failures as getLeftMergeColor, but it returns the background colors.
	 */
	protected Color getLeftMergeBackground(MergeSide side) {
		if (side == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Color color;
		if (side.isAdded()) {
			color = owner.colors.getAddBackground();
			if (color != null) {
				return color;
			}
		} else if (side.isRemoved()) {
			color = owner.colors.getRemoveBackground();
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
		// A null view field throws instead of being returned.
		NavigableView view = owner.leftView;
		if (view == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return view;
	}

	@Override
	protected NavigableView getTargetView() {
		NavigableView view = owner.centerView;
		if (view == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return view;
	}

	@Override
	protected StyleSource getMergeInfo() {
		return owner.leftStyle;
	}

	/**
	 * The argument must be a ThreeWayDiffBlock, or the cast fails; its left segment is returned.
	 */
	protected DiffBlock getSegment(DiffBlock block) {
		if (block == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		DiffSegment segment = ((ThreeWayDiffBlock) block).getLeftSegment();
		if (segment == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return segment;
	}

	/**
	 * The inverse of getSegment: the argument must be a DiffSegment, and the three-way block it
	 * belongs to is returned.
	 */
	protected DiffBlock getTargetSegment(DiffBlock block) {
		if (block == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ThreeWayDiffBlock threeWayBlock = ((DiffSegment) block).getBlock();
		if (threeWayBlock == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return threeWayBlock;
	}

	@Override
	protected Color getMergeBackground(ToggleState state) {
		// The state must be a MergeSide, or the cast throws.
		return getLeftMergeBackground((MergeSide) state);
	}

	@Override
	protected Color getMergeColor(ToggleState state) {
		return getLeftMergeColor((MergeSide) state);
	}
}
