/*
 * Opens the manual notification popup through the indicator's showPopup when the status-bar button
 * is selected.
 */
package norterex;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StatusItemSelectionListener
  extends SelectionAdapter
{
  final NotificationIndicator owner;

  StatusItemSelectionListener( NotificationIndicator _owner )
  {
    owner = _owner;
  }

  @Override
  public void widgetSelected( SelectionEvent e )
  {
    owner.showPopup();
  }
}
