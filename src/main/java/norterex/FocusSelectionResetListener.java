/*
 * setSelection(0) places the caret at offset 0, which removes any highlighted range when the text
 * widget loses focus.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusSelectionResetListener extends FocusAdapter {
  final AbstractDetailsView view;
  final StyledText text;

  FocusSelectionResetListener(AbstractDetailsView view, StyledText textWidget) {
    this.view = view;
    this.text = textWidget;
  }

  public void focusLost(FocusEvent event) {
    this.text.setSelection(0);
  }
}
