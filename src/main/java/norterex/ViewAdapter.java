package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Passes BranchManagerView calls to a BranchTable.
 */
class ViewAdapter implements BranchManagerView {

  final BranchTable view;

  private boolean busy;

  ViewAdapter( BranchTable view ) {
    this.view = view;
  }

  public boolean isBusy() {
    // Reports the busy state last set through this adapter.
    return busy;
  }

  public void setBranches( @NotNull List branches ) {
    view.reloadEntries( branches );
  }

  public void setBusy( boolean busy ) {
    this.busy = busy;
    view.setBusy( busy );
  }

}
