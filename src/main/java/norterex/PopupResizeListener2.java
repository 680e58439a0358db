/*
 * Records the popup shell's width in the width setting on every resize, so sizeToContent uses that
 * width for the next popup instead of the natural width.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Shell;

class PopupResizeListener2
  extends ControlAdapter
{
  final PopupWidthSetting widthLimit;
  final Shell shell;
  final NotificationPopup popup;

  PopupResizeListener2( NotificationPopup _popup,
    PopupWidthSetting _widthLimit, Shell _shell )
  {
    popup = _popup;
    widthLimit = _widthLimit;
    shell = _shell;
  }

  public void controlResized( ControlEvent ce )
  {
    // remember for next time
    int width = shell.getSize().x;
    widthLimit.setWidth( width );
  }
}
