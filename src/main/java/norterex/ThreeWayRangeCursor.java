/*
 * Walks a copy of one side's hunk list for ThreeWayDiffAligner, exposing the current hunk's
 * own-side range (start, end) and base range (baseStart, baseEnd), all inclusive. takeLines
 * consumes a hunk up to a base line. mapStart and mapRange translate base lines in the unchanged
 * gap before the current hunk, using the previous hunk's ends. Past the last hunk every bound is
 * Integer.MAX_VALUE, which is what hasMore tests.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

final class ThreeWayRangeCursor {
   private final List hunks;
   private int start = -1;
   private int end = -1;
   private int baseStart = -1;
   private int baseEnd = -1;
   private int previousEnd;
   private int previousBaseEnd;

   public ThreeWayRangeCursor(List hunks) {
      // Copied so that advance can remove from the front without touching the caller's list.
      this.hunks = new ArrayList(hunks);
      this.advance();
   }

   public boolean hasMore() {
      return this.baseStart < Integer.MAX_VALUE;
   }

   public int getStart() {
      return this.start;
   }

   public int getEnd() {
      return this.baseStart;
   }

   public int getLimit() {
      return this.baseEnd;
   }

   public int takeLines(int limit) {
      Assertions.assertTrue(limit <= this.baseEnd);
      Assertions.assertTrue(limit - this.baseStart + 1 >= 0);
      int lineCount = this.end - this.start + 1;
      // Example: a hunk at own 10..14 over base 3..6 with limit 4 gives lineCount 5, takenCount 5
      // - (6 - 4) = 3 and lastTaken 12. The hunk is cut to own 13..14 over base 5..6, and 12 is
      // returned. With limit equal to baseEnd the whole hunk is used and the cursor advances.
      int takenCount = lineCount - (this.baseEnd - limit);
      // The lower bound start - 1 lets a take of no own-side lines return an empty range ending
      // just before start.
      int lastTaken = Math.max(this.start + takenCount - 1, this.start - 1);
      if(this.baseEnd >= limit + 1) {
         this.start = lastTaken + 1;
         this.baseStart = limit + 1;
      } else {
         this.advance();
      }

      return lastTaken;
   }

   public int mapStart(int baseLine) {
      Assertions.assertTrue(baseLine <= this.baseStart);
      Assertions.assertTrue(baseLine > this.previousBaseEnd);
      // After the last hunk, base and own lines advance one for one from the previous hunk's ends.
      if(this.start == Integer.MAX_VALUE || this.baseStart == Integer.MAX_VALUE) {
         return this.previousEnd + (baseLine - this.previousBaseEnd);
      } else {
         int mapped = this.start - (this.baseStart - baseLine);
         return Math.max(this.previousEnd + 1, mapped);
      }
   }

   public int mapRange(int baseLine, int lineCount) {
      Assertions.assertTrue(baseLine + lineCount - 1 < this.baseStart);
      int mappedStart = this.mapStart(baseLine);
      int mappedEnd = mappedStart + lineCount - 1;
      if(this.start == Integer.MAX_VALUE) {
         Assertions.assertTrue(this.baseStart == Integer.MAX_VALUE);
         return mappedEnd;
      } else {
         // The mapped end is capped just before the current hunk's own-side start.
         return Math.min(mappedEnd, this.start - 1);
      }
   }

   // Moves to the next hunk, remembering where the previous one ended; past the last hunk all bounds become Integer.MAX_VALUE.
   private void advance() {
      this.previousEnd = this.end;
      this.previousBaseEnd = this.baseEnd;
      if(this.hunks.isEmpty()) {
         this.baseEnd = Integer.MAX_VALUE;
         this.baseStart = Integer.MAX_VALUE;
         this.end = Integer.MAX_VALUE;
         this.start = Integer.MAX_VALUE;
      } else {
         DiffHunk hunk = (DiffHunk)this.hunks.remove(0);
         this.start = hunk.getStart();
         this.end = hunk.getEnd();
         this.baseStart = hunk.getBaseStart();
         this.baseEnd = hunk.getBaseEnd();
      }

   }
}
