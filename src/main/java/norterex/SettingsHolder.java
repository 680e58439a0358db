package norterex;

import org.eclipse.jface.dialogs.DialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * The settings a project window reads when it builds its dialogs and actions; the window's
 * settings fill its tool bars and menus. It is its own settings provider.
 */
public abstract class SettingsHolder implements SettingsProvider {

    private final DialogSettings dialogSettings;
    private final BindingContext bindingContext = new BindingContext();
    /**
     * No accelerators are stored here: the defaults are the ones the menu entries give.
     */
    private final BindingSource defaultBindings = new BindingSource();
    protected final ActionBar changesMenu = new ActionBar();
    protected final ActionBar outputMenu = new ActionBar();
    protected final MenuGroup treeMenu = new MenuGroup("Directories");
    protected final MenuGroup commitsMenu = new MenuGroup("Pushable Commits");
    protected final ActionBar toolBar = new ActionBar();

    protected SettingsHolder(@NotNull String dialogSettingsName) {
        dialogSettings = new DialogSettings(dialogSettingsName);
    }

    @NotNull
    public SettingsHolder getSettings() {
        return this;
    }

    @NotNull
    public DialogSettings getDialogSettings() {
        return dialogSettings;
    }

    @NotNull
    public BindingContext getBindingContext() {
        return bindingContext;
    }

    /**
     * The default accelerators of the window's actions.
     */
    @NotNull
    public BindingSource getDefaultBindings() {
        return defaultBindings;
    }

    /**
     * The tool bar of the changes pane.
     */
    @NotNull
    public ActionBar getChangesMenu() {
        return changesMenu;
    }

    /**
     * The tool bar of the output pane.
     */
    @NotNull
    public ActionBar getOutputMenu() {
        return outputMenu;
    }

    /**
     * The context menu of the directory tree.
     */
    @NotNull
    public MenuGroup getDropFactory() {
        return treeMenu;
    }

    /**
     * The context menu of the pushable commits.
     */
    @NotNull
    public MenuGroup getCommitsMenu() {
        return commitsMenu;
    }

    /**
     * The window's main tool bar.
     */
    @NotNull
    public ActionBar getToolBarLayout() {
        return toolBar;
    }
}
