/*
 * Turns a branch table row into the commit info it came from, for the commit columns that
 * BranchTable.openCommitDialog sets up.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class BranchEntryConverter implements ColumnFormatter<BranchItem, CommitInfo2> {

   @Override
   public CommitInfo2 convert(@NotNull BranchItem row) {
      return row.getSource();
   }
}
