package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;

public class RemoveItemAction extends ListEditAction
{
  public RemoveItemAction( final CommandTarget model, final ActionToolbar actionHelper )
  {
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( actionHelper == null )
    {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    super( model, actionHelper );
    setLabel( Messages.removeLabel() );
    this.setAccelerator( KeyStroke.getInstance( 0, 127 ) );
    model.addAction( this );
  }

  @Override
  protected boolean isEnabled( final CommandTarget model )
  {
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    // The action is enabled only while at least one item is selected.
    return super.isEnabled( model ) && model.getSelectedItems(false).size() > 0;
  }

  protected void removeSelected( final CommandTarget model )
  {
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    final ObservableItemList list = getToolbar().getModel().getList();
    // The index is read before removal so that the selection can stay at the same position.
    final int oldIndex = this.getListView().getSelectionIndex();
    list.removeAll( model.getSelectedItems(false) );
    // Clamped to the new last item. Five items with index 4 selected and one removed gives index
    // 3. A list left empty gives -1.
    final int newIndex = Math.min( oldIndex, list.size() - 1 );
    this.getListView().selectIndex( newIndex );
  }

  @Override
  protected void perform( final Object context )
  {
    this.removeSelected( (CommandTarget) context );
  }

  @Override
  protected boolean canExecute( final Object context )
  {
    return this.isEnabled( (CommandTarget) context );
  }
}
