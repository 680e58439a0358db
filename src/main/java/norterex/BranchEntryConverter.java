package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the shared commit columns read the commit behind a branch row.
 */
final class BranchEntryConverter implements NodeConverter<BranchEntry, CommitInfo2> {

   @Override
   public CommitInfo2 convert(@NotNull BranchEntry row) {
      return row.getCommitInfo();
   }
}
