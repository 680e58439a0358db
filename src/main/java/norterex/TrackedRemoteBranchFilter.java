/*
 * Filter used by the local and tracked branch tables.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class TrackedRemoteBranchFilter implements BranchFilter2 {

   // drops remote branches that are tracked by a local branch, and remote heads
   @NotNull
   public List filter(@NotNull List entries) {
      Set trackedBranches = BranchTable.collectTrackedRemoteBranches(entries);
      ArrayList result = new ArrayList();
      Iterator i = entries.iterator();

      while(i.hasNext()) {
         BranchItem entry = (BranchItem)i.next();
         GitRef ref = entry.getItem().getRef();
         // Non-remote refs always pass. For example, origin/main tracked by main is dropped, while
         // an untracked origin/feature stays. With the hide setting off the tracked set is empty,
         // so only remote heads are dropped.
         if(!ref.isRemote() || !trackedBranches.contains(ref) && !ref.isRemoteHead()) {
            result.add(entry);
         }
      }

      return result;
   }
}
