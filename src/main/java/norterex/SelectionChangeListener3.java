/*
 * Project table selection listener: with Open project already selected it refreshes the buttons,
 * otherwise it calls onUserChange on that radio.
 */
package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class SelectionChangeListener3 implements NodesConsumer {

  final WelcomeDialog dialog;

  SelectionChangeListener3(WelcomeDialog welcomeDialog) {
    dialog = welcomeDialog;
  }

  public void accept(@NotNull Collection selection) {
    if (dialog.openProjectRadio.isSelected()) {
      dialog.updateButtons();
    } else {
      dialog.openProjectRadio.onUserChange();
    }
  }
}
