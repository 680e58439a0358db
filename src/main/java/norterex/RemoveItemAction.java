/*
 * Removes every item selected in the command target from the toolbar's list. It then selects the
 * item now at the old selected index, clamped to the new last index. It can run only while at
 * least one item is selected, and it is bound to a fixed keystroke.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;

public class RemoveItemAction extends ListEditAction
{
  public RemoveItemAction( final CommandTarget model, final ActionToolbar actionHelper )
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
    setName( Messages.removeLabel() );
    // The keystroke has no modifier keys.
    this.setKeyStroke( KeyStroke.getInstance( 0, 127 ) );
    model.addAction( this );
  }

  @Override
  protected boolean isApplicable( final CommandTarget model )
  {
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    return super.isApplicable( model ) && model.getSelectedItems(false).size() > 0;
  }

  protected void removeSelected( final CommandTarget model )
  {
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }

    final ObservableItemList list = getToolbar().getModel().getList();
    // Read before the removal. Example: with 5 items, index 4 selected and 2 items removed, 3
    // items remain, so min(4, 2) selects index 2; removing every item passes -1.
    final int oldIndex = this.getListView().getSelectedIndex();
    list.removeAll( model.getSelectedItems(false) );
    final int newIndex = Math.min( oldIndex, list.size() - 1 );
    this.getListView().selectIndex( newIndex );
  }

  @Override
  protected void execute( final CommandTarget context )
  {
    this.removeSelected( (CommandTarget) context );
  }

  @Override
  protected boolean canRun( final CommandTarget context )
  {
    return this.isApplicable( (CommandTarget) context );
  }
}
