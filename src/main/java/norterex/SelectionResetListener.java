/*
 * When a notification body loses focus, collapses its text selection to offset 0 so no highlighted
 * selection is left behind.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class SelectionResetListener
  extends FocusAdapter
{
  final StyledText text;
  final NotificationPopup popup;

  SelectionResetListener( NotificationPopup _popup, StyledText _text )
  {
    popup = _popup;
    text = _text;
  }

  public void focusLost( FocusEvent fe )
  {

    // reset selection
    text.setSelection( 0 );
  }
}
