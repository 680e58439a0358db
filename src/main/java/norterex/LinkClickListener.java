/*
 * Turns a mouse release on a notification's body text into an action: the click point is mapped to
 * a character offset, and a link whose style range covers that offset has its target run by the
 * notification.
 */
package norterex;

import java.util.Map;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;

class LinkClickListener
  extends MouseAdapter
{
  final NotificationPopup popup;
  final Notification notification;
  final StyledText text;
  final Map<String, StyleRange> ranges;

  LinkClickListener( NotificationPopup _popup,
    Notification _notification,
    StyledText _text,
    Map<String, StyleRange> _ranges )
  {
    popup = _popup;
    notification = _notification;
    text = _text;
    ranges = _ranges;
  }

  public void mouseUp( MouseEvent e )
  {
    String link = findLinkAt( e.x, e.y );
    if( link != null )
    {
      notification.runAction( link );
    }
  }

  private String findLinkAt( int x, int y )
  {
    try
    {
      Point loc = new Point( x, y );
      int offset = text.getOffsetAtLocation( loc );
      for( Map.Entry<String, StyleRange> e : ranges.entrySet() )
      {
        StyleRange style = e.getValue();
        int start = style.start;
        int end = start + style.length;
        // Ranges are half-open, so a range starting at 4 with length 3 covers offsets 4, 5 and 6
        // but not 7.
        if( start <= offset && offset < end )
        {
          return e.getKey();
        }
      }
    }
    catch( Exception ex )
    {
      // no such offset
    }
    // Null means the click hit no character or no link, so mouseUp runs nothing.
    return null;
  }
}
