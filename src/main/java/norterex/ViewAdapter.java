package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Passes BranchManagerView calls to a BranchTable.
 */
class ViewAdapter implements BranchManagerView {

  final BranchTable view;

  ViewAdapter( BranchTable view ) {
    this.view = view;
  }

  public boolean isBusy() {
    // Reports hasRows of the view.
    return view.hasRows();
  }

  public void setBranches( @NotNull List branches ) {
    view.reloadEntries( branches );
  }

  public void setBusy( boolean busy ) {
    view.setBusy( busy );
  }

}
