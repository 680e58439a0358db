/*
 * Decides whether two inclusive line ranges from two LineSource objects hold matching text. A
 * LineMatcher configured from the whitespace, line-ending and case options does the per-line test.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ThreeWayLineComparator {
   private final LineSource left;
   private final LineSource right;
   private final LineMatcher matcher;

   public ThreeWayLineComparator(@NotNull LineSource left, @NotNull LineSource right, @NotNull CompareOptions options) {
      if(left == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(right == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if(options == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         this.left = left;
         this.right = right;
         this.matcher = new LineMatcher(options.isIgnoreWhitespace(), options.isIgnoreLineEndings(), options.isIgnoreCase());
      }
   }

   public boolean sameContent(@NotNull LineRange leftRange, @NotNull LineRange rightRange) {
      if(leftRange == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(rightRange == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         // Ranges are inclusive, so the count is end - start + 1. Example: 3..5 and 10..12 both
         // hold 3 lines and are compared pairwise, 3 with 10 through 5 with 12, while 3..5 against
         // 10..11 is false at once. Two empty ranges, each ending one below its start, count 0
         // lines and compare as equal.
         int lineCount = leftRange.end - leftRange.start + 1;
         if(lineCount != rightRange.end - rightRange.start + 1) {
            return false;
         } else {
            for(int offset = 0; offset < lineCount; ++offset) {
               String leftLine = this.left.getLine(leftRange.start + offset);
               String rightLine = this.right.getLine(rightRange.start + offset);
               // Stops at the first pair that does not match.
               if(!this.matcher.matches(leftLine, rightLine)) {
                  return false;
               }
            }

            return true;
         }
      }
   }
}
