/*
 * Status-bar button that opens a notification popup. The constructor cuts the sprite sheet into
 * icons, adds the button (whose selection calls showPopup), creates a 750 ms IconBlinker timer,
 * registers with the notification center and refreshes once. refresh runs a NotificationRefresher
 * synchronously through SwtThread. showAutomatically opens an auto-hiding popup for the given
 * items; showPopup stops the blinking and opens a manual one from a copy of pending.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class NotificationIndicator
implements NotificationObserver
{
  static final Log LOG = LogFactory.getLog( "sc.notifications.statusbar" );
  final NotificationCenter manager;
  final List<Notification> pending;
  final Image normalIcon;
  final Image highlightIcon;
  final Image disabledIcon;
  final Image buttonIcon;
  final StatusItem statusItem;
  final DelayedRunnable blinkTimer;
  private final PopupWidthSetting widthLimit;
  NotificationPopup popup;
  Image alertIcon;

  public NotificationIndicator( @NotNull FormBuilder formBuilder,
    @NotNull PopupWidthSetting _widthLimit,
    @NotNull NotificationCenter _manager,
    @NotNull Image buttonIconN,
    @NotNull Display _display )
  {
    pending = new ArrayList<Notification>();
    widthLimit = _widthLimit;
    manager = _manager;

    // Tiles are 13 by 13 pixels; tiles (0,0) to (0,3) yield the normal, button, disabled and
    // highlight images.
    SpriteSheet sprites = new SpriteSheet( buttonIconN, 13, 13, 0 );

    // The normal icon is a new, greyed copy of tile (0,0) made with SWT.IMAGE_DISABLE, so it is
    // registered with SwtThread's resources.
    normalIcon = new Image( _display, sprites.getTile( 0, 0 ), SWT.IMAGE_DISABLE );
    SwtThread.getResources().register( normalIcon );

    buttonIcon = sprites.getTile( 0, 1 );
    disabledIcon = sprites.getTile( 0, 2 );
    highlightIcon = sprites.getTile( 0, 3 );

    statusItem = formBuilder.addImageButton( buttonIcon, new StatusItemSelectionListener( this ) );
    statusItem.setImage( normalIcon );
    statusItem.setTooltip( "No notifications" );

    blinkTimer = new DelayedRunnable( 750, new IconBlinker( this ), _display );

    manager.register( this );

    refresh();
  }

  @Override
  public void refresh()
  {
    SwtThread.runSync( new NotificationRefresher( this ) );
  }

  @Override
  public void unregister()
  {
    manager.unregister( this );
  }

  final void showAutomatically( List<Notification> initialItems, Control _anchor )
  {
    LOG.info( "automatically showing notification popup for " + initialItems.size() + " unread notifications" );
    popup = new NotificationPopup( initialItems, widthLimit, manager, _anchor, true );
  }

  final void showPopup()
  {
    // With nothing pending, no popup opens and the blink timer keeps running.
    if( pending.isEmpty() )
    {
      // there are no notifications
      return;
    }
    // reset icon timer
    blinkTimer.stop();

    LOG.info( "manually showing notification popup with " + pending.size() + " notifications" );

    Control anchor = statusItem.getControl();
    // The popup gets a copy, so later changes to pending do not reach its list.
    List<Notification> items = new ArrayList<Notification>( pending );
    popup = new NotificationPopup( items, widthLimit, manager, anchor, false );
  }
}
