package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The content of a Git project window. The window builds the controls with createPartControl,
 * calls onCreated once they exist and then initialize with its shell; release is called when the
 * window goes away.
 */
public abstract class ViewBase {

  protected ViewBase() {
  }

  @NotNull
  public abstract Composite createPartControl(@NotNull Composite composite);

  public abstract void initialize(Shell shell, BaseAction action);

  public abstract void onCreated();

  public abstract void release();

  /**
   * Whether the view may close now; exiting is true when the whole application exits.
   */
  public abstract boolean canClose(boolean exiting);

  public abstract void closeProject();

  public abstract BindingList getActions();

  public abstract MenuTree getHistory();
}
