/*
 * The first mouse movement over an auto-hiding popup turns it into a normal popup and stops its
 * fade.
 */
package norterex;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Shell;

class MouseWakeListener
  implements MouseMoveListener
{
  final Shell shell;
  final NotificationPopup popup;

  MouseWakeListener( NotificationPopup _popup,
    Shell _shell )
  {
    popup = _popup;
    shell = _shell;
  }

  public void mouseMove( MouseEvent me )
  {
    popup.autoHide = false;
    shell.removeMouseMoveListener( this );
    shell.setAlpha( 255 );
    popup.panel.getControl().setEnabled( true );

    // Rebuild every row now that autoHide is false, so the rows gain the dismiss buttons and links
    // left out in auto-hide mode.
    popup.refreshItems( true );
    popup.show();
  }
}
