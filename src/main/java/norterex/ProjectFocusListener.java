/*
 * Focus on the welcome dialog's project table calls onUserChange on its Open project radio.
 */
package norterex;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ProjectFocusListener extends FocusAdapter {

  final WelcomeDialog dialog;

  ProjectFocusListener(WelcomeDialog welcomeDialog) {
    dialog = welcomeDialog;
  }

  public void focusGained(FocusEvent event) {
    dialog.openProjectRadio.onUserChange();
  }
}
