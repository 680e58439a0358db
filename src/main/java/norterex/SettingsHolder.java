package norterex;

import org.eclipse.jface.dialogs.DialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * The settings a project window reads when it builds its dialogs and actions.
 */
public interface SettingsHolder {

    @NotNull
    DialogSettings getDialogSettings();

    @NotNull
    BindingContext getBindingContext();
}
