/*
 * Builds and manages the notification popup above an anchor control. The constructor creates a
 * PopupPanel on the anchor's shell, whose rows come back from createItem, attaches move, dispose
 * and resize listeners, loads the items and calls show. setItems copies the list and then
 * refreshItems sorts it and syncs the panel rows. show either opens the shell normally or shows it
 * nearly opaque and disabled, with a FadeTimer and a MouseWakeListener sharing the autoHide and
 * restartTimer flags.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class NotificationPopup
{
  static final Log LOG = LogFactory.getLog("sc.notifications.popup");
  final NotificationCenter manager;
  final ListPopup<Notification> panel;
  final Color borderColor;
  final Color highlightColor;
  /**
   * While true, rows omit dismiss buttons and links and FadeTimer keeps fading; MouseWakeListener
   * clears it.
   */
  boolean autoHide;
  /**
   * Set by setItems and cleared by FadeTimer, which then restarts its opaque pause and resets the
   * alpha.
   */
  boolean restartTimer;
  /**
   * Sorted in place by refreshItems; PopupDisposeListener releases these items when a
   * non-auto-hiding popup closes.
   */
  List<Notification> items;
  private final Control anchor;
  private final PopupWidthSetting widthLimit;

  public NotificationPopup( @NotNull List<Notification> allItems,
    @NotNull PopupWidthSetting _widthLimit,
    @NotNull NotificationCenter _manager,
    @NotNull Control _anchor,
    boolean _autoHide)
  {
    // Stays empty if allItems is empty, because setItems is skipped then, yet disposal still
    // iterates it.
    items = Collections.emptyList();
    widthLimit = _widthLimit;
    manager = _manager;
    anchor = _anchor;
    autoHide = _autoHide;

    Shell parent = anchor.getShell();
    panel = new PopupPanel( this, parent );
    parent.addControlListener( new ShellMoveListener( this, parent ) );

    Display display = parent.getDisplay();
    Shell shell = panel.getShell();
    highlightColor = new Color( display, 220, 220, 220 ); // light gray
    borderColor = new Color( display, 200, 200, 200 ); // darker gray
    shell.addDisposeListener( new PopupDisposeListener( this, manager ) );
    // Each resize of the popup shell stores its width, which sizeToContent reads as the preferred
    // width next time.
    shell.addControlListener( new PopupResizeListener2( this, _widthLimit, shell ) );

    // Skipped for an empty list, because setItems would dispose the shell at once.
    if( allItems.size() > 0 )
    {
      setItems( allItems );
    }

    show();
  }

  public boolean isAutoHide()
  {
    return autoHide;
  }

  public void setItems( @NotNull List<Notification> allItems )
  {
    // clone
    items = new ArrayList<Notification>( allItems );
    if( items.isEmpty() )
    {
      // close when all visible ones just got dismissed
      panel.getShell().dispose();
      return;
    }

    // A disposed shell has no widgets to update, so the new list is kept but not rendered.
    if( panel.getShell().isDisposed() )
    {
      return;
    }

    // Makes a running FadeTimer restart its 10 × 200 ms opaque pause, so new items stay readable
    // for about two seconds.
    restartTimer = true;

    // display new
    refreshItems( false );

    if( autoHide )
    {
      sizeToContent();
    }
    else
    {
      if( panel.getShell().isVisible() )
      {
        panel.resizeShell();
      }
    }
  }

  public boolean isDisposed()
  {
    return panel.getShell().isDisposed();
  }

  final void show()
  {
    Shell shell = panel.getShell();
    if( shell.isDisposed() )
    {
      return;
    }

    sizeToContent();

    if( !autoHide )
    {
      LOG.debug( "showing manually" );
      shell.open();
      return;
    }

    LOG.debug( "showing auto-hiding" );

    // Disabled so the fading popup takes no clicks; MouseWakeListener re-enables it on the first
    // mouse move.
    panel.getControl().setEnabled( false );
    // 255 is fully opaque
    shell.setAlpha( 255 - 1 );
    shell.setVisible( true );

    shell.addMouseMoveListener(
    new MouseWakeListener( this,
        shell ) );

    Display display = shell.getDisplay();
    // The first fade step runs after 200 ms; FadeTimer then reschedules itself until the shell is
    // disposed or autoHide is cleared.
    display.timerExec( 200,
    new FadeTimer( this,
        shell, display ) );
  }

  /**
   * Sorts items, then updates the panel so its rows match that order, keeping rows that already
   * line up and inserting the rest.
   */
  void refreshItems( boolean rerender )
  {
    // sort for optical pleasure
    Collections.sort( items, new NotificationComparator( this ) );

    // compare old and new items
    LinkedList<Notification> oldList = new LinkedList<Notification>( panel.getItems() );
    Iterator<Notification> iter = oldList.iterator();
    while( iter.hasNext() )
    {
      Notification item = iter.next();
      // With rerender, every old row is removed, so all items are inserted again and onShow runs
      // for each.
      if( rerender || !items.contains( item ) )
      {
        panel.removeItem( item );
        iter.remove();
      }
    }

    int index = 0;
    for( Notification item : items )
    {
      // Matched by identity against the head of the surviving old rows: old [A, C] and new [A, B,
      // C] keep A, insert B at index 1 with onShow, then keep C.
      if( oldList.size() > 0 && oldList.getFirst() == item )
      {
        // item already exists
        oldList.removeFirst();
      }
      else
      {
        panel.insertItem( index, item );
        item.onShow( this );
      }
      index++;
    }
  }

  /**
   * Uses the stored width if positive, otherwise the natural width capped at 300, and caps the
   * height at 500; a natural 420x800 popup becomes 300 wide, then at most 500 high.
   */
  private void sizeToContent()
  {
    Shell shell = panel.getShell();

    int setWidth = widthLimit.getWidth();
    int width = setWidth > 0 ? setWidth : -1;
    Point size = shell.computeSize( width, -1 );

    if( width <= 0 && size.x > 300 )
    {
      // apply reasonable defaults
      size = shell.computeSize( 300, -1 );
    }

    size.y = Math.min( size.y, 500 );

    positionShell( size );
  }

  void positionShell( @NotNull Point popupSize )
  {
    // The anchor's bounds are relative to its parent; mapping them to the display gives the
    // coordinates the popup shell is placed in.
    Rectangle pos = anchor.getDisplay().map( anchor.getParent(), null, anchor.getBounds() );
    // align right and bottom
    int posX = pos.x + pos.width - popupSize.x;
    // Right edges align and the popup ends at the anchor's top: a 20x20 anchor at (800, 600) with
    // a 300x200 popup gives (520, 400).
    int posY = pos.y - popupSize.y;

    panel.getShell().setBounds( posX, posY, popupSize.x, popupSize.y );
  }

  /**
   * Builds one panel row; describe fills the builder with body text and returns action links.
   * Auto-hide rows show only the icon and message, while others add a dismiss button if
   * dismissable, plus the body and links.
   */
  final @NotNull Control createItem( @NotNull final Notification notification, @NotNull Composite parent )
  {
    StyledTextBuilder builder = new StyledTextBuilder( parent );
    List< ActionItem > actions = notification.describe( builder );

    Composite composite = new Composite( parent, 0 );
    GridLayout layout = createGridLayout( 2, false, 5, 5 );
    composite.setLayout( layout );
    composite.addPaintListener( new PopupBorderPainter( this, composite, notification ) );

    Control image = createIcon( notification, composite );
    image.setLayoutData( new GridData( GridData.FILL,
      SWT.TOP,
      false,
      true ) );

    Composite main = new Composite( composite, 0 );
    main.setLayoutData( new GridData( GridData.FILL,
      GridData.FILL,
      true,
      true ) );
    GridLayout rightLayout = createGridLayout( 1, false, 0, 5 );
    main.setLayout( rightLayout );

    Composite first = new Composite( main, 0 );
    first.setLayoutData( new GridData( GridData.FILL,
      GridData.FILL,
      true,
      true ) );
    GridLayout firstLayout = createGridLayout( 2, false, 0, 5 );
    first.setLayout( firstLayout );

    Control title = new StyledText( first, SWT.WRAP | SWT.READ_ONLY );
    title.setLayoutData( new GridData( GridData.FILL,
      GridData.FILL,
      true,
      true ) );
    ((StyledText)title).setText( notification.getMessage() );
    title.setFont( SwtThread.getResources().getTitleFont() );
    title.setBackground( first.getBackground() );
    ((StyledText)title).setCaret( null );
    // buttons on top-right
    if( !autoHide )
    {
      if( notification.isDismissable() )
      {
        Control dismiss = createDismissButton( notification, first );
        dismiss.setLayoutData( new GridData( SWT.END,
          SWT.BEGINNING,
          false,
          false ) );
      }
    }

    if( !autoHide ) // no links for auto-showing
    {
      Control content = createTextControl( notification, builder, main );
      content.setLayoutData(
        new GridData( GridData.FILL,
          GridData.FILL,
          true,
          true ) );
      // same color as composite to blend into panel
      content.setBackground( first.getBackground() );

      // put optional action links below the text
      Composite buttons = new Composite( main, 0 );
      buttons.setLayoutData( new GridData( GridData.FILL,
        GridData.FILL,
        true,
        true ) );
      RowLayout buttonsLayout = new RowLayout( SWT.HORIZONTAL );
      buttons.setLayout( buttonsLayout );

      createLinkButtons( notification, actions, buttons );
    }
    return composite;
  }

  /**
   * Creates the notification severity icon for the notification message item.
   */
  private Control createIcon( Notification notification, Composite parent )
  {
    Label icon = new Label( parent, 0 );
    switch( notification.getSeverity() )
    {
      case ERROR:
        icon.setImage( Icons.errorIcon() );
        break;
      case WARNING:
        icon.setImage( Icons.warningIcon() );
        break;
      case INFO:
        icon.setImage( Icons.infoIcon() );
        break;
    }
    return icon;
  }

  /**
   * Creates a dismiss button for a single notification.
   */
  private Control createDismissButton( Notification notification, final Composite parent )
  {
    Label button = new Label( parent, 0 );
    button.setImage( Icons.dismissIcon() );
    // A plain Label acts as the button: the mouse-up listener does the dismiss and the hand cursor
    // marks it clickable.
    button.addMouseListener( new DismissListener(this, notification) );
    button.setCursor( parent.getDisplay().getSystemCursor( SWT.CURSOR_HAND ) );
    return button;
  }

  private Control createTextControl( final Notification notification,
    StyledTextBuilder builder,
    Composite parent )
  {
    StyledText text = new StyledText( parent, SWT.WRAP | SWT.READ_ONLY );
    text.setCaret( null );
    text.setText( builder.getText() );
    StyleRange[] ranges = builder.getStyleRanges();
    // Maps each link target to its range for LinkClickListener; ranges without a target only style
    // text, and a repeated target keeps its last range.
    final Map<String, StyleRange> targets = new HashMap<String, StyleRange>();
    for( StyleRange style : ranges )
    {
      String target = builder.getLinkTarget( style );
      if( target != null )
      {
        targets.put( target, style );
      }
    }
    text.setStyleRanges( ranges );
    text.setFont( SwtThread.getResources().getDefaultFont() );
    text.addMouseListener( new LinkClickListener( this, notification, text, targets ) );
    text.addFocusListener( new SelectionResetListener( this, text ) );
    return text;
  }

  private void createLinkButtons( final Notification notification,
    List< ActionItem > actions,
    Composite parent )
  {
    for( final ActionItem link : actions )
    {
      Link button = new Link( parent, 0 );
      // Link widgets parse this markup: the target becomes the href and the label the visible
      // text.
      button.setText( "<a href=\"" + link.getTarget() + "\">" + link.getLabel() + "</a>" );
      button.addSelectionListener( new LinkSelectionListener( this, notification, link ) );
    }
  }

  /**
   * One value sets both margins and one sets both spacings, so createGridLayout(2, false, 5, 5)
   * gives two unequal columns with 5 px margins and gaps.
   */
  private static @NotNull GridLayout createGridLayout( int numColumns,
    boolean makeColumnsEqualWidth,
    int margins,
    int spacing )
  {
    GridLayout layout = new GridLayout( numColumns, makeColumnsEqualWidth );
    layout.marginHeight = margins;
    layout.marginWidth = margins;
    layout.verticalSpacing = spacing;
    layout.horizontalSpacing = spacing;
    return layout;
  }
}
