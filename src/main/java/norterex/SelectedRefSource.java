/*
 * Feeds a RowProvider from the entries of a BranchTable. The refs of visible entries form the
 * branch list, and the first tracked entry's ref is the current branch.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Checks branch names against the entries shown in a BranchTable.
 */
class SelectedRefSource extends RowProvider {

  final BranchTable view;

  SelectedRefSource( BranchTable view ) {
    super();
    this.view = view;
  }

  @NotNull
  @Override
  protected Collection getBranches() {
    List branches = new ArrayList();
    for( Iterator iterator = view.entries.iterator(); iterator.hasNext(); ) {
      BranchItem branch = ( BranchItem )iterator.next();
      // Hidden entries, which BranchItem restricts to remote refs, are left out.
      if( !branch.isHidden() ) {
        branches.add( branch.getItem().getRef() );
      }
    }
    return branches;
  }

  @Override
  protected GitRef getCurrentBranch() {
    for( Iterator iterator = view.entries.iterator(); iterator.hasNext(); ) {
      BranchItem branch = ( BranchItem )iterator.next();
      HeadState item = branch.getItem();
      if( branch.isTracked() ) {
        return item.getRef();
      }
    }
    // Returns null when no entry is tracked, as in an empty table.
    return null;
  }
}
