package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One side of a three-way diff block. It has the block's change kind and knows the block it
 * belongs to.
 */
public final class DiffSegment extends DiffBlock {
  @NotNull
  private final ThreeWayDiffBlock block;

  public DiffSegment(DiffModel model, @NotNull ThreeWayDiffBlock block) {
    super(model, block.getKind());
    this.block = block;
  }

  @NotNull
  public ThreeWayDiffBlock getBlock() {
    return block;
  }
}
