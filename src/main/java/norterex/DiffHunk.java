package norterex;

/**
 * One hunk of a diff against a base: its own lines start..end and the base lines
 * baseStart..baseEnd it replaces, all inclusive.
 */
final class DiffHunk {
   private final int start;
   private final int end;
   private final int baseStart;
   private final int baseEnd;

   public DiffHunk(int start, int end, int baseStart, int baseEnd) {
      this.start = start;
      this.end = end;
      this.baseStart = baseStart;
      this.baseEnd = baseEnd;
   }

   public int getStart() {
      return this.start;
   }

   public int getEnd() {
      return this.end;
   }

   public int getBaseStart() {
      return this.baseStart;
   }

   public int getBaseEnd() {
      return this.baseEnd;
   }
}
