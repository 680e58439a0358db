package norterex;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Shows or hides a bar of a window, such as its tool bar or status bar. A hidden bar gives its
 * space to the other controls of the grid it lies in. The action is selected while the bar shows.
 */
final class ControlToggleAction extends BaseAction {
	@NotNull
	private final Control control;

	ControlToggleAction(@NotNull String name, @NotNull Control control) {
		super(name);
		this.control = control;
		setSelectable(true);
		setSelected(control.getVisible());
	}

	@Override
	protected void performAction() {
		boolean visible = !control.getVisible();
		control.setVisible(visible);
		if (control.getLayoutData() instanceof GridData) {
			((GridData) control.getLayoutData()).exclude = !visible;
		}
		control.getParent().layout(true);
		setSelected(visible);
	}
}
