package norterex;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Shows or hides the menu bar of a window's shell. The action is selected while the menu bar
 * shows.
 */
final class MenuBarToggleAction extends BaseAction {
	@NotNull
	private final Shell shell;
	@NotNull
	private final Menu menuBar;

	MenuBarToggleAction(@NotNull String name, @NotNull Shell shell, @NotNull Menu menuBar) {
		super(name);
		this.shell = shell;
		this.menuBar = menuBar;
		setSelectable(true);
		setSelected(shell.getMenuBar() == menuBar);
	}

	@Override
	protected void performAction() {
		boolean visible = shell.getMenuBar() != menuBar;
		shell.setMenuBar(visible ? menuBar : null);
		setSelected(visible);
	}
}
