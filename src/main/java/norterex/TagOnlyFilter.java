/*
 * Keeps only entries whose HeadState is a PeeledTracking. It works on a copy, so the caller's list
 * is unchanged, and an empty input yields an empty list.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class TagOnlyFilter implements BranchFilter2 {

  @NotNull
  public List filter( @NotNull List branches ) {
    List result = new ArrayList( branches );
    for( Iterator iterator = result.iterator(); iterator.hasNext(); ) {
      BranchItem branch = ( BranchItem )iterator.next();
      HeadState item = branch.getItem();
      if( !( item instanceof PeeledTracking ) ) {
        iterator.remove();
      }
    }
    return result;
  }

}
