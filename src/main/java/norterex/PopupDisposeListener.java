/*
 * When the popup shell is disposed, frees the popup's two colors and, if the popup is not
 * auto-hiding at that moment, releases each shown item from the notification filter.
 */
package norterex;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class PopupDisposeListener
  implements DisposeListener
{
  final NotificationCenter manager;
  final NotificationPopup popup;

  PopupDisposeListener( NotificationPopup _popup,
    NotificationCenter _manager )
  {
    popup = _popup;
    manager = _manager;
  }

  public void widgetDisposed( DisposeEvent de )
  {
    popup.highlightColor.dispose();
    popup.borderColor.dispose();

    if( !popup.autoHide )
    {
      NotificationFilter filter = manager.getFilter();
      for( Notification item : popup.items )
      {
        filter.release( item );
      }
    }
  }
}
