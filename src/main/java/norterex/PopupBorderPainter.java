/*
 * Paints each notification row's frame: an antialiased rounded rectangle in the popup's border
 * gray around the composite, then a second one a pixel smaller at the right and bottom, light gray
 * for filter-accepted notifications and black otherwise.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

class PopupBorderPainter
  implements PaintListener
{
  final Composite composite;
  final Notification notification;
  final NotificationPopup popup;

  PopupBorderPainter( NotificationPopup _popup,
    Composite _composite,
    Notification _notification )
  {
    popup = _popup;
    composite = _composite;
    notification = _notification;
  }

  public void paintControl( PaintEvent e )
  {
    Point clientSize = composite.getSize();
    e.gc.setAntialias( SWT.ON );
    int arcXY = 10;
    // gray border
    e.gc.setForeground( popup.borderColor );
    // Size minus 1 keeps the outline inside the control, so a 200x50 row draws a 199x49 frame.
    e.gc.drawRoundRectangle(
      0,
      0,
      clientSize.x - 1, clientSize.y - 1,
      arcXY, arcXY );
    // round highlight shadow
    boolean unread = popup.manager.getFilter().accepts( notification );
    Color highlightColor =
      unread
        ? popup.highlightColor
        : e.display.getSystemColor( SWT.COLOR_BLACK );
    e.gc.setForeground( highlightColor );
    e.gc.drawRoundRectangle(
      0,
      0,
      clientSize.x - 2, clientSize.y - 2,
      arcXY, arcXY );
  }
}
