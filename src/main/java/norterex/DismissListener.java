/*
 * On mouse release, removes the notification's row from the popup panel, refits the shell, then
 * dismisses the notification through the popup's manager.
 */
package norterex;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DismissListener
  extends MouseAdapter
{
  final Notification notification;
  final NotificationPopup popup;

  DismissListener( NotificationPopup _popup,
    Notification _notification )
  {
    popup = _popup;
    notification = _notification;
  }

  public void mouseUp( MouseEvent e )
  {
    popup.panel.removeItem( notification );
    popup.panel.resizeShell();
    notification.dismiss( popup.manager );
  }
}
