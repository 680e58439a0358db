/*
 * Keeps the popup attached to its anchor: when the parent window moves or resizes, the popup keeps
 * its size and is repositioned, and after the popup is disposed the listener removes itself on the
 * next event.
 */
package norterex;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Shell;

class ShellMoveListener
  implements ControlListener
{
  final Shell shell;
  final NotificationPopup popup;

  ShellMoveListener( NotificationPopup _popup,
    Shell _shell )
  {
    popup = _popup;
    shell = _shell;
  }

  public void controlMoved( ControlEvent ce )
  {
    Shell sh = popup.panel.getShell();
    if( sh.isDisposed() )
    {
      // stop listening once the popup is disposed
      shell.removeControlListener( this );
      return;
    }

    popup.positionShell( sh.getSize() );
  }

  public void controlResized( ControlEvent ce )
  {
    controlMoved( ce );
  }
}
