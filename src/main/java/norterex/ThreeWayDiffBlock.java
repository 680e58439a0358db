/*
 * DiffBlock that also carries a left and a right DiffSegment. Both getters return null until
 * setSegments is called. setSegments rejects null and always replaces the two together, so after
 * the first call neither is null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ThreeWayDiffBlock extends DiffBlock {
   private DiffSegment leftSegment;
   private DiffSegment rightSegment;

   public ThreeWayDiffBlock(DiffModel model, DiffKind kind) {
      super(model, kind);
   }

   public DiffSegment getLeftSegment() {
      return this.leftSegment;
   }

   public DiffSegment getRightSegment() {
      return this.rightSegment;
   }

   public void setSegments(@NotNull DiffSegment left, @NotNull DiffSegment right) {
      if(left == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(right == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         this.leftSegment = left;
         this.rightSegment = right;
      }
   }
}
