/*
 * Takes the target's selected item and lets the ItemSource accept or refuse it through
 * isItemSelected. When the item is accepted, it fires a change on the list and selects the item in
 * the list view. ActionToolbar also hands this action to the table's addClickAction.
 */
package norterex;

public class SelectItemAction extends ListEditAction
{
  public SelectItemAction( final CommandTarget model, final ActionToolbar actionHelper )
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
    setName( Messages.selectLabel() );
    model.addAction( this );
  }

  @Override
  protected boolean isApplicable( final CommandTarget model )
  {
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // Requiring a non-null selected item here matches the assertNotNull in addItem.
    return super.isApplicable( model ) && model.getSelectedItem() != null;
  }

  protected void selectItem( final CommandTarget model )
  {
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // The boolean result of addItem is dropped.
    this.addItem( model );
  }

  protected final boolean addItem( final CommandTarget ad )
  {
    // Returns false with the list untouched when isItemSelected refuses the item. The item is not
    // inserted here; the list only gets fireChanged before the selection moves to the item.
    final ItemSource ds = getToolbar().getModel();
    Object newItem = ad.getSelectedItem();
    newItem = Assertions.assertNotNull( newItem );
    if( !ds.isItemSelected( newItem, getToolbar() ) )
    {
      return false;
    }
    final ObservableItemList list = ds.getList();
    list.fireChanged();
    this.getListView().selectObject( newItem );
    return true;
  }

  @Override
  protected void execute( final CommandTarget context )
  {
    this.selectItem( (CommandTarget) context );
  }

  @Override
  protected boolean canRun( final CommandTarget context )
  {
    return this.isApplicable( (CommandTarget) context );
  }
}
