/*
 * Dialog context for a project shell and its action list that takes its JFace DialogSettings from
 * the settings holder; ProjectPanel.initActions builds one and gives the result to the directory
 * tree as its dialog support.
 */
package norterex;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class ModalShellContext extends DialogContext {
    final SettingsHolder settings;
    final ProjectPanel project;

    ModalShellContext(ProjectPanel project, Shell shell, BindingList actions, SettingsHolder settings) {
        super(shell, actions);
        this.project = project;
        this.settings = settings;
    }

    @NotNull
    @Override
    protected DialogSettings getDialogSettings() {
        DialogSettings dialogSettings = this.settings.getDialogSettings();
        return dialogSettings;
    }
}
