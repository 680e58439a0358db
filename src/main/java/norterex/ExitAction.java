package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Exits the application: closes the open windows, newest first, and then disposes the display,
 * which ends the event loop. When a window stays open, nothing more is closed.
 */
public final class ExitAction extends BaseAction {
	public static BaseAction create(@NotNull ParentShell parentShell, String name, String toolTip) {
		ExitAction action = new ExitAction(parentShell);
		action.setName(name);
		action.setToolTip(toolTip);
		return action;
	}

	private final ParentShell parentShell;

	public ExitAction(@NotNull ParentShell parentShell) {
		super();
		if (parentShell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.parentShell = parentShell;
	}

	@Override
	protected void performAction() {
		final List<TopLevelWindow> windows = parentShell.getWindows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			final TopLevelWindow window = windows.get(i);
			final Shell shell = window.getShell();
			if (shell == null || shell.isDisposed()) {
				continue;
			}
			shell.close();
			if (!window.isDisposed()) {
				return;
			}
		}
		final Display display = parentShell.getDisplay();
		if (!display.isDisposed()) {
			display.dispose();
		}
	}
}
