package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Exits the application: closes the open windows, newest first, each asked canClose(true), and
 * then disposes the display, which ends the event loop. When a window stays open, nothing more is
 * closed.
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
			if (!window.isDisposed() && !window.exit()) {
				return;
			}
		}
		parentShell.end();
	}
}
