/*
 * Builds a row of list-editing buttons (insert, select, remove, then any actions the caller
 * supplies) for a list whose items come from an ItemSource and whose table comes from a
 * ListBinding. The constructor wraps the binding's ColumnTable in a CommandTarget and creates the
 * three standard actions against it. Each action's constructor registers itself with that target
 * and keeps this toolbar, so it can reach the ItemSource. createControl hands the items list to
 * the ButtonAdder it creates, and updateButtons later walks that same list, so it has buttons to
 * visit only after createControl has run.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class ActionToolbar
{
  /** The model that provides the items for the given context. */
  private final ItemSource   model;

  /** The target for the current actions. */
  private final CommandTarget         actionModel;
  /**
   * The three standard actions; the constructor always sets them, and createControl adds them in
   * the order insert, select, remove.
   */
  private       ListEditAction insertAction;
  private       ListEditAction addAction;
  private       ListEditAction removeAction;
  /**
   * Shared with the ButtonAdder in createControl; updateButtons casts every element to Button.
   */
  private final List          items;
  private final ListBinding context;

  protected ActionToolbar( final ListBinding context, final ItemSource model )
  {
    if( context == null )
    {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( model == null )
    {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    this.items = new ArrayList();
    this.context = context;
    this.model = model;
    // Created before the actions because each action constructor calls addAction on this target.
    this.actionModel = CommandTarget.of( context.getContext() );
    this.insertAction = new InsertItemAction( this.actionModel, this );
    this.addAction = new SelectItemAction( this.actionModel, this );
    this.removeAction = new RemoveItemAction( this.actionModel, this );
  }

  public final ItemSource getModel()
  {
    return this.model;
  }

  /**
   * Returns the delegate used for item-based actions.
   * @return A not-null delegate object.
   */
  public final CommandTarget getActionModel()
  {
    final CommandTarget target = this.actionModel;
    if( target == null )
    {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return target;
  }

  /**
   * Reads the binding's table again on every call and throws IllegalStateException instead of
   * returning null.
   */
  public ColumnTable getRoot()
  {
    final ColumnTable root = context.getContext();
    if( root == null )
    {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return root;
  }

  /**
   * customActions must be non-null and hold only BaseAction elements; an empty list adds just the
   * standard buttons.
   */
  public Control createControl( final List customActions, final Composite parent )
  {
    if( parent == null )
    {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    final Composite composite = WidgetFactory.createButtonComposite( parent );
    final ButtonAdder adder = new ButtonAdder( this.items, composite );
    adder.addButton( this.insertAction );
    adder.addButton( this.addAction );
    // markDirty is called once after insert and select when both exist, and once after remove, so
    // the custom actions come after those marks.
    if( this.insertAction != null && this.addAction != null )
    {
      adder.markDirty();
    }
    adder.addButton( this.removeAction );
    adder.markDirty();
    for( final Iterator itr = customActions.iterator(); itr.hasNext(); )
    {
      final BaseAction action = (BaseAction) itr.next();
      adder.addButton( action );
    }
    // The select action also goes to the table's addClickAction, once per call of this method.
    if( this.addAction != null )
    {
      this.context.getContext().addClickAction( this.addAction );
    }
    return composite;
  }

  /**
   * Calls the given consumer for each button that has been created by the toolbar.
   * @param consumer A non-null consumer.
   */
  public void updateButtons( final ButtonConsumer consumer )
  {
    // Visits buttons in list order; before createControl has filled the list, the consumer is
    // never called.
    for( final Iterator itr = this.items.iterator(); itr.hasNext(); )
    {
      final Button item = (Button) itr.next();
      consumer.accept( item );
    }
  }
}
