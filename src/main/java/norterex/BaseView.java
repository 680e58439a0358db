package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The content of a Mercurial project window. The window builds the controls with createContent,
 * calls onCreated once they exist and then initActions with its shell; close closes the open
 * project, and dispose is called when the window goes away.
 */
public abstract class BaseView {

    protected BaseView() {
    }

    @NotNull
    public abstract Composite createContent(@NotNull Composite composite);

    public abstract void onCreated();

    public abstract void initActions(Shell shell, BaseAction action);

    public abstract void dispose();

    /**
     * Whether the view may close now; exiting is true when the whole application exits.
     */
    public abstract boolean canClose(boolean exiting);

    public abstract void close();

    public abstract BindingList getActions();

    public abstract OutputStatusView getStatusView();
}
