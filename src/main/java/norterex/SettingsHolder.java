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

    /**
     * The default accelerators of the window's actions.
     */
    @NotNull
    BindingSource getDefaultBindings();

    /**
     * The tool bar of the changes pane.
     */
    @NotNull
    ActionBar getChangesMenu();

    /**
     * The tool bar of the output pane.
     */
    @NotNull
    ActionBar getOutputMenu();

    /**
     * The context menu of the directory tree.
     */
    @NotNull
    MenuGroup getDropFactory();

    /**
     * The context menu of the pushable commits.
     */
    @NotNull
    MenuGroup getCommitsMenu();

    /**
     * The window's main tool bar.
     */
    @NotNull
    ActionBar getToolBarLayout();
}
