package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A popup shell showing one control per item in a vertical, scrollable list. Subclasses build the
 * control of an item.
 */
abstract class ListPopup<T>
{
  private final Shell shell;
  private final ScrolledComposite scroller;
  private final Composite content;
  private final List<T> items = new ArrayList<T>();
  private final List<Control> controls = new ArrayList<Control>();

  protected abstract @NotNull Control createControl( @NotNull T item, @NotNull Composite parent );

  protected ListPopup( @NotNull Shell parent )
  {
    shell = new Shell( parent, SWT.ON_TOP | SWT.TOOL | SWT.RESIZE );
    shell.setLayout( new FillLayout() );

    scroller = new ScrolledComposite( shell, SWT.V_SCROLL );
    scroller.setExpandHorizontal( true );
    scroller.setExpandVertical( true );

    content = new Composite( scroller, 0 );
    GridLayout layout = new GridLayout( 1, false );
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.verticalSpacing = 0;
    content.setLayout( layout );
    scroller.setContent( content );
    // The content keeps the scroller's width and grows in height as its rows need.
    scroller.addListener( SWT.Resize, new Listener()
    {
      public void handleEvent( Event event )
      {
        updateContentSize();
      }
    } );
  }

  public @NotNull Shell getShell()
  {
    return shell;
  }

  /**
   * The list control; disabling it disables every row.
   */
  public @NotNull Control getControl()
  {
    return scroller;
  }

  /**
   * The shown items, top to bottom.
   */
  public @NotNull List<T> getItems()
  {
    return new ArrayList<T>( items );
  }

  /**
   * Builds the item's control and shows it at the index, 0 being the top.
   */
  public void insertItem( int index, @NotNull T item )
  {
    Control control = createControl( item, content );
    control.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, false ) );
    if( index < controls.size() )
    {
      control.moveAbove( controls.get( index ) );
    }
    items.add( index, item );
    controls.add( index, control );
    relayout();
  }

  /**
   * Disposes the control of the item; an item not shown is ignored.
   */
  public void removeItem( @NotNull T item )
  {
    int index = items.indexOf( item );
    if( index < 0 )
    {
      return;
    }
    items.remove( index );
    controls.remove( index ).dispose();
    relayout();
  }

  /**
   * Fits the shell's height to its rows at the current width. The bottom edge stays where it is.
   */
  public void resizeShell()
  {
    if( shell.isDisposed() )
    {
      return;
    }
    Rectangle bounds = shell.getBounds();
    Point size = shell.computeSize( bounds.width, SWT.DEFAULT );
    shell.setBounds( bounds.x, bounds.y + bounds.height - size.y, bounds.width, size.y );
  }

  private void relayout()
  {
    content.layout( true, true );
    updateContentSize();
  }

  private void updateContentSize()
  {
    int width = scroller.getClientArea().width;
    scroller.setMinSize( content.computeSize( width > 0 ? width : SWT.DEFAULT, SWT.DEFAULT ) );
  }
}
