/*
 * Combines two diffs against the same base into one list of ThreeWayChange objects ordered along
 * the base, using one ThreeWayRangeCursor per side. Each pass compares where the two cursors'
 * current hunks begin in the base. The side that starts first yields a one-sided change, mapped
 * through the unchanged lines on the other side; equal starts yield a change marked on both sides.
 * The loop ends once both cursors are exhausted, and the result is then asserted to be in order on
 * all three sides.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

final class ThreeWayDiffAligner {
   // Merges two hunk lists that share a common base into changes ordered along the base.
   public static List align(List firstHunks, List secondHunks) {
      ArrayList changes = new ArrayList();
      ThreeWayRangeCursor first = new ThreeWayRangeCursor(firstHunks);
      ThreeWayRangeCursor second = new ThreeWayRangeCursor(secondHunks);

      while(first.hasMore() || second.hasMore()) {
         int firstBase = first.getEnd();
         int secondBase = second.getEnd();
         ThreeWayChange change;
         // An exhausted cursor reports Integer.MAX_VALUE as its base start. So once first runs
         // out, this branch handles the rest of second, and once second runs out, the final else
         // handles the rest of first.
         if(firstBase >= secondBase && second.hasMore()) {
            // Equal base starts mean both sides changed; the change is cut at the nearer hunk end.
            // Example: first's hunk covers base 5..7 and second's remainder covers 5..6, giving
            // base 5..6, and first keeps 7..7 for the next pass.
            if(secondBase >= firstBase && first.hasMore()) {
               int baseStart = second.getEnd();
               int baseEnd = Math.min(second.getLimit(), first.getLimit());
               int firstStart = first.getStart();
               int firstEnd = first.takeLines(baseEnd);
               int secondStart = second.getStart();
               int secondEnd = second.takeLines(baseEnd);
               LineRange firstRange = new LineRange(firstStart, firstEnd);
               LineRange secondRange = new LineRange(secondStart, secondEnd);
               LineRange baseRange = new LineRange(baseStart, baseEnd);
               change = new ThreeWayChange(baseRange, firstRange, secondRange, true, true);
            } else {
               int baseStart = second.getEnd();
               // Second starts first, and the change stops at the line before first's hunk.
               // Example: first covers base 5..7 and second covers 3..6, so baseEnd = min(6, 4) =
               // 4; second takes base 3..4 and its hunk is left starting at 5, where the next pass
               // meets first.
               int baseEnd = Math.min(second.getLimit(), first.getEnd() - 1);
               int lineCount = baseEnd - baseStart + 1;
               int secondStart = second.getStart();
               int secondEnd = second.takeLines(baseEnd);
               int firstStart = first.mapStart(baseStart);
               int firstEnd = first.mapRange(baseStart, lineCount);
               LineRange firstRange = new LineRange(firstStart, firstEnd);
               LineRange secondRange = new LineRange(secondStart, secondEnd);
               LineRange baseRange = new LineRange(baseStart, baseEnd);
               change = new ThreeWayChange(baseRange, firstRange, secondRange, false, true);
            }
         } else {
            int baseStart = first.getEnd();
            int baseEnd = Math.min(first.getLimit(), second.getEnd() - 1);
            int lineCount = baseEnd - baseStart + 1;
            int firstStart = first.getStart();
            int firstEnd = first.takeLines(baseEnd);
            int secondStart = second.mapStart(baseStart);
            int secondEnd = second.mapRange(baseStart, lineCount);
            LineRange firstRange = new LineRange(firstStart, firstEnd);
            LineRange secondRange = new LineRange(secondStart, secondEnd);
            LineRange baseRange = new LineRange(baseStart, baseEnd);
            change = new ThreeWayChange(baseRange, firstRange, secondRange, true, false);
         }

         changes.add(change);
      }

      ThreeWayChange previous = null;

      // Checks that consecutive changes never go backwards: each previous end is at most the next
      // start, separately for the base, left and right ranges.
      for(ThreeWayChange current : (List<ThreeWayChange>)changes) {
         if(previous != null) {
            Assertions.assertTrue(previous.getBase().end <= current.getBase().start);
            Assertions.assertTrue(previous.getLeftRange().end <= current.getLeftRange().start);
            Assertions.assertTrue(previous.getRightRange().end <= current.getRightRange().start);
         }

         previous = current;
      }

      return changes;
   }
}
