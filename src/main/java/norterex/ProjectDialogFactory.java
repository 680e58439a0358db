package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class ProjectDialogFactory extends DialogBase {
  
  final Preferences prefs;
  final ProjectView owner;

  ProjectDialogFactory(ProjectView owner, Shell shell, BindingList actions, Preferences prefs) {
    super(shell, actions);
    this.owner = owner;
    this.prefs = prefs;
  }

  /**
   * The input comes from the preferences given at construction. A null value throws
   * IllegalStateException.
   */
  @NotNull
  @Override
  protected DialogInput getDialogInput() {
    DialogInput input = prefs.getDialogInput();
    if(input == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return input;
  }
}
