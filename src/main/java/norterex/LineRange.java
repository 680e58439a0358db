package norterex;

/**
 * An inclusive range of line numbers. end = start - 1 is an empty range.
 */
final class LineRange {
   public final int start;
   public final int end;

   public LineRange(int start, int end) {
      this.start = start;
      this.end = end;
   }

   public String toString() {
      return this.start + "-" + this.end;
   }
}
