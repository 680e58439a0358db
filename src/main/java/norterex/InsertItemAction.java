/*
 * Inserts a new item from the toolbar's ItemSource into its list at the target's insert index, or
 * at the end when that index is out of range, and then selects the item in the list view.
 */
package norterex;

final class InsertItemAction extends ListEditAction
{
  public InsertItemAction( final CommandTarget model, final ActionToolbar actionHelper )
  {
    super( model, actionHelper );
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( actionHelper == null )
    {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    setName( Messages.insertLabel() );
    model.addAction( this );
  }

  protected void insertItem( final CommandTarget model )
  {
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    final ItemSource ds = getToolbar().getModel();
    // Example: with 3 items, insert index 1 puts the item at position 1, and index 7 appends it at
    // 3; with an empty list the item always lands at 0.
    final int index = model.getInsertIndex();
    int insertIndex;
    if( Ranges.isInRange( 0L, index, ds.getList().size() - 1 ) )
    {
      insertIndex = index;
    }
    else
    {
      insertIndex = ds.getList().size();
    }
    // A null item from getItem stops here, before the list or the selection changes.
    final Object newItem = ds.getItem( getToolbar() );
    if( newItem == null )
    {
      return;
    }
    // An item that is already in the list is not added a second time, but it is still selected.
    if( ds.getList().indexOf( newItem ) < 0 )
    {
      ds.getList().add( insertIndex, newItem );
    }
    this.getListView().selectObject( newItem );
  }

  @Override
  protected void execute( final CommandTarget context )
  {
    this.insertItem( (CommandTarget) context );
  }
}
