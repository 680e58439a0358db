/*
 * Immutable record of one aligned change. It holds the base line range, the left and right ranges
 * that base range maps to, and flags telling which side differs from the base.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ThreeWayChange {
   private final LineRange base;
   private final LineRange leftRange;
   private final LineRange rightRange;
   private final boolean leftChanged;
   private final boolean rightChanged;

   public ThreeWayChange(@NotNull LineRange base, @NotNull LineRange leftRange, @NotNull LineRange rightRange,
                         boolean leftChanged, boolean rightChanged) {
      if(base == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(leftRange == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if(rightRange == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         this.base = base;
         this.leftRange = leftRange;
         this.rightRange = rightRange;
         this.leftChanged = leftChanged;
         this.rightChanged = rightChanged;
         // These checks reject a right range that starts below zero or ends at Integer.MAX_VALUE,
         // the bound ThreeWayRangeCursor uses once it has run past its last hunk.
         Assertions.assertTrue(rightRange.start >= 0);
         Assertions.assertTrue(rightRange.end < Integer.MAX_VALUE);
      }
   }

   public LineRange getBase() {
      return this.base;
   }

   public LineRange getRightRange() {
      return this.rightRange;
   }

   public LineRange getLeftRange() {
      return this.leftRange;
   }

   public boolean isLeftChanged() {
      return this.leftChanged;
   }

   public boolean isRightChanged() {
      return this.rightChanged;
   }

   public String toString() {
      return this.base + "; " + this.leftRange + "; " + this.rightRange;
   }
}
