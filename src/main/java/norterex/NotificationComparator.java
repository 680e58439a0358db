/*
 * Orders notifications for the popup: filter-accepted (unread) ones sort after the others, then
 * ERROR before WARNING before INFO, then by message text.
 */
package norterex;

import java.util.Comparator;

class NotificationComparator
  implements Comparator<Notification>
{
  private final NotificationFilter store;
  final NotificationPopup popup;

  NotificationComparator( NotificationPopup _popup )
  {
    popup = _popup;
    store = popup.manager.getFilter();
  }

  public int compareNotifications( Notification n1, Notification n2 )
  {
    boolean unread1 = store.accepts( n1 );
    boolean unread2 = store.accepts( n2 );

    // unread > read
    if( unread1 != unread2 )
    {
      return unread1 ? 1 : -1;
    }

    Severity s1 = n1.getSeverity();
    Severity s2 = n2.getSeverity();
    if( s1 != s2 )
    {
      // For example, WARNING against INFO returns -1, and WARNING against ERROR returns 1.
      switch( s1 )
      {
        case ERROR:
          return -1;
        case WARNING:
          return s2 == Severity.ERROR ? 1 : -1;
        case INFO:
          return 1;
      }
    }

    return n1.getMessage().compareTo( n2.getMessage() );
  }

  public int compare( Notification o1, Notification o2 )
  {
    return compareNotifications( o1, o2 );
  }
}
