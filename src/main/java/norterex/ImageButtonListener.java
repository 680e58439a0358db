/*
 * Makes a label act as a button: each mouse release calls the selection listener's widgetSelected
 * with null instead of an event.
 */
package norterex;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionListener;

class ImageButtonListener extends MouseAdapter {
  final SelectionListener listener;
  final FormBuilder builder;

  ImageButtonListener(FormBuilder builder, SelectionListener listener) {
    this.builder = builder;
    this.listener = listener;
  }

  public void mouseUp(MouseEvent e) {
    listener.widgetSelected(null);
  }
}
