/*
 * Dialog context for the project tree whose persistent dialog settings come from the settings
 * holder given at construction.
 */
package norterex;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class ProjectDialogFactory extends DialogContext {
  
  final SettingsHolder prefs;
  final ProjectView owner;

  ProjectDialogFactory(ProjectView owner, Shell shell, BindingList actions, SettingsHolder prefs) {
    super(shell, actions);
    this.owner = owner;
    this.prefs = prefs;
  }

  @NotNull
  @Override
  protected DialogSettings getDialogSettings() {
    // A null from the holder fails here with IllegalStateException instead of reaching a dialog.
    DialogSettings input = prefs.getDialogSettings();
    if(input == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return input;
  }
}
