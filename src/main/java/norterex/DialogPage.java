/*
 * Base for dialog pages whose window handling goes through a DialogLifecycle, while a
 * PageNavigator holds the page's progress monitor.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("MethodMayBeStatic")
public abstract class DialogPage
{
	private DialogLifecycle lifecycle;
	private ManagedWindow model;
	private PageNavigator navigator;

	protected abstract Control createContent(Shell shell);

	protected abstract void onShow(Shell shell);

	protected abstract void onHide(Shell shell);

	protected abstract Composite createPanel(Composite parent);

	public String toString()
	{
		return getClass().toString();
	}

	public boolean canClose(boolean canceled)
	{
		return true;
	}

	protected void open(Shell parentShell)
	{
		lifecycle.show(parentShell);
	}

	protected void hide()
	{
		lifecycle.hide();
		// After hiding, the navigator gets a fresh monitor that DialogFactory builds for the
		// model.
		navigator.setMonitor(DialogFactory.INSTANCE.create(model));
	}

	protected void dispose()
	{
		// The monitor is cleared before the window is disposed.
		navigator.setMonitor((ProgressMonitor) null);
		lifecycle.dispose();
	}
}
