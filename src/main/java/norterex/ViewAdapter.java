package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Passes BranchManagerView calls to a BranchManager.
 */
class ViewAdapter implements BranchManagerView {

  final BranchManager view;

  ViewAdapter( BranchManager view ) {
    this.view = view;
  }

  public boolean isBusy() {
    // Reports hasRows of the view.
    return view.hasRows();
  }

  public void setBranches( @NotNull List branches ) {
    view.showBranches( branches );
  }

  public void setBusy( boolean busy ) {
    view.setLoading( busy );
  }

}
