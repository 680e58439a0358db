/*
 * When an action link widget is selected, passes that link's target to the notification so it runs
 * the matching action.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LinkSelectionListener
  extends SelectionAdapter
{
  final Notification notification;
  final ActionItem link;
  final NotificationPopup popup;

  LinkSelectionListener( NotificationPopup _popup,
    Notification _notification,
    ActionItem _link )
  {
    popup = _popup;
    notification = _notification;
    link = _link;
  }

  @Override
  public void widgetSelected( SelectionEvent e )
  {
    notification.runAction( link.getTarget() );
  }
}
