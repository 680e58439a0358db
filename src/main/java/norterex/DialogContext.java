package norterex;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * What a view hands the dialogs it opens: the shell they are modal to, the actions they may
 * trigger and the settings they keep their state in. Subclasses say where the settings come from.
 */
abstract class DialogContext {

    private final Shell shell;
    private final BindingList actions;

    protected DialogContext(@NotNull Shell shell, @NotNull BindingList actions) {
        this.shell = shell;
        this.actions = actions;
    }

    @NotNull
    protected abstract DialogSettings getDialogSettings();

    /**
     * The finished context, as the dialogs receive it.
     */
    @NotNull
    public final DialogContext build() {
        return this;
    }
}
